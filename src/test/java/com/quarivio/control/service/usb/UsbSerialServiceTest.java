/*
 * Puts a USB device shaped like a CP2102 serial cable into Robolectric's UsbManager, lets
 * MeasureOperationDeviceApi find it, grants permission by broadcast, and checks that the port
 * opens and carries frames. The first test reads the version query the service writes and feeds
 * back a version reply. The second test repeats the search and grant while a port is open and
 * checks that the newer port survives. Both tests reach the static usbSerialService in
 * UsbOperation by reflection to get at its connection and port, and watch states through
 * BluetoothSettings.usbStateListener.
 */
package com.quarivio.control.service.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.quarivio.bluetooth.api.MeasureOperationDeviceApi;
import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.api.enumdefined.UsbDeviceState;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.operation.UsbOperation;
import com.quarivio.bluetooth.sdk.HbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A meter on a CP210x USB serial cable: found, permitted, opened, then protocol frames both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbSerialServiceTest {

	/**
	 * Advances looper virtual time by ms and runs the posts that fall due; it never sleeps.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void serialMeterOpensAndAnswersTheVersionQuery() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsbInterface intf = new UsbInterface(0, 0, "serial", 255, 0, 0);
		// Interface class 255 is vendor-specific. Endpoint 0x81 is IN because the direction bit is
		// set, and 0x01 is OUT; both are bulk with a 64-byte maximum packet.
		intf.setEndpoints(new Parcelable[] { new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration config = new UsbConfiguration(1, "cfg", 0, 50);
		config.setInterfaces(new Parcelable[] { intf });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 4292, 60000, 0, 0, 0, "Silicon Labs", "CP2102",
				"1.0", new UsbConfiguration[] { config }, "0001", false, false, false, false, false)
				.build(new IUsbSerialReader.Default());
		// The manager already marks the device as permitted; the broadcast below delivers the
		// grant the way a permission receiver gets it.
		shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);

		List<UsbDeviceState> states = new ArrayList<UsbDeviceState>();
		BluetoothSettings.usbStateListener = states::add;
		List<String> info = new ArrayList<String>();
		MeasureOperationDeviceApi api = MeasureOperationDeviceApi.getInstance(app, false, DeviceConnectType.use_Serial_Usb);
		api.setDeviceInfoVauleCallback((k, v) -> info.add(k.name() + "=" + v));
		// With use_Serial_Usb this call starts the USB path despite its name, and 600 ms of looper
		// time lets it run before the grant arrives.
		api.connectBluetooth(false);
		idle(600);
		app.sendBroadcast(new Intent(UsbSerialService.ACTION_USB_PERMISSION).putExtra(UsbManager.EXTRA_DEVICE, device)
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		idle(600);
		// Only the last state is checked, so any number of earlier transitions is allowed.
		assertEquals(UsbDeviceState.Usb_Device_Open, states.get(states.size() - 1));

		Field f = UsbOperation.class.getDeclaredField("usbSerialService");
		f.setAccessible(true);
		UsbSerialService service = (UsbSerialService) f.get(null);
		byte[] query = HbSdk.frame(HbSdk.CMD_VERSION, null);
		byte[] sent = new byte[query.length];
		// Reads exactly query.length bytes that the service wrote and compares them with a freshly
		// built version frame.
		shadowOf(service.connection).readOutgoingData(sent);
		assertArrayEquals(query, sent);

		// The reply frame, command 6 carrying 0x0101, is padded with zeros to 64 bytes, one full
		// bulk packet.
		shadowOf(service.connection).writeIncomingData(Arrays.copyOf(HbSdk.frame(6, null, 0x0101), 64));
		// Runs up to 20 rounds of a 100 ms real sleep for the reader thread, each followed by
		// running what it posted.
		for (int i = 0; i < 20 && info.isEmpty(); i++) {
			Thread.sleep(100);
			idle(0);
		}
		assertTrue(info.toString(), info.contains("Info_Vaule_Key_Device_Version=257"));

		api.disconnectBluetooth();
		idle(300);
		assertEquals(UsbDeviceState.Usb_Device_Close, states.get(states.size() - 1));
	}

	@Test
	public void aSecondOpenWhileOpenKeepsTheNewPort() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsbInterface intf = new UsbInterface(0, 0, "serial", 255, 0, 0);
		intf.setEndpoints(new Parcelable[] { new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration config = new UsbConfiguration(1, "cfg", 0, 50);
		config.setInterfaces(new Parcelable[] { intf });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 4292, 60000, 0, 0, 0, "Silicon Labs", "CP2102",
				"1.0", new UsbConfiguration[] { config }, "0001", false, false, false, false, false)
				.build(new IUsbSerialReader.Default());
		shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
		Field f = UsbOperation.class.getDeclaredField("usbSerialService");
		f.setAccessible(true);
		// Static fields outlive a Robolectric test, so the service is cleared to start without the
		// previous test's instance.
		f.set(null, null);
		List<UsbDeviceState> states = new ArrayList<UsbDeviceState>();
		BluetoothSettings.usbStateListener = states::add;
		MeasureOperationDeviceApi api = MeasureOperationDeviceApi.getInstance(app, false, DeviceConnectType.use_Serial_Usb);

		// searched and granted again while the first port is open: the old reader's close must not reach the new port
		for (int i = 0; i < 2; i++) {
			api.connectBluetooth(false);
			idle(600);
			app.sendBroadcast(new Intent(UsbSerialService.ACTION_USB_PERMISSION).putExtra(UsbManager.EXTRA_DEVICE, device)
					.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
			idle(600);
		}
		// The extra real sleep and looper time let the first reader finish closing before the
		// state is checked.
		Thread.sleep(300);
		idle(300);
		assertEquals(UsbDeviceState.Usb_Device_Open, states.get(states.size() - 1));
		// A non-null port on the current service shows the old reader's close did not reach the
		// new port.
		assertNotNull(((UsbSerialService) f.get(null)).port);
		api.disconnectBluetooth();
		idle(300);
	}
}
