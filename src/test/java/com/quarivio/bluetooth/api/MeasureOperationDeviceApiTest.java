package com.quarivio.bluetooth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.api.enumdefined.MeasureType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.measuremodule.ConnectBluetoothModule;
import com.quarivio.bluetooth.sdk.MeterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasureOperationDeviceApiTest {
	private final List<String> events = new ArrayList<String>();

	@Test
	public void experiment() throws Exception {
		MeasureOperationDeviceApi api = MeasureOperationDeviceApi.getInstance(RuntimeEnvironment.getApplication(), true, DeviceConnectType.use_Td_Bluetooth);
		api.setBluetoothStateCallback(s -> events.add("state " + s));
		api.setDeviceInfoVauleCallback((k, v) -> events.add(k + " " + v));
		BluetoothSettings.writeCurrentMacAddr("dvn0000001#00:11:22:33:44:55");
		api.connectBluetooth(true);
		for (int i = 0; i < 8; i++) {
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("EVENTS " + events + " state=" + BluetoothSettings.bluetoothState);
	}
}
