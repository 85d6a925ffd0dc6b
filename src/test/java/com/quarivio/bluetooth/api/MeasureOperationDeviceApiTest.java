/*
 * Tests the measuring device API with every callback set to append a readable string to shared
 * lists. Values are logged as key=value, progress values go to progress, and data packages are
 * also kept by key. setUp clears the Bluetooth singletons by reflection and marks the link lost,
 * so each test starts unconnected. Link tests feed Robolectric Bluetooth broadcasts; measuring
 * tests connect the meter object attached to ConnectBluetoothModule and start a measurement. Each
 * then advances the main looper and checks the events, progress, packages and the commands the
 * meter recorded.
 */
package com.quarivio.bluetooth.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.quarivio.bluetooth.api.enumdefined.BpMeasureVaule;
import com.quarivio.bluetooth.api.enumdefined.DeviceConnectType;
import com.quarivio.bluetooth.api.enumdefined.MeasureDataPackageKey;
import com.quarivio.bluetooth.api.enumdefined.MeasureType;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.measuremodule.ConnectBluetoothModule;
import com.quarivio.bluetooth.operation.BluetoothOperation;
import com.quarivio.bluetooth.sdk.HbSdk;
import com.quarivio.bluetooth.sdk.MeterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The measure SDK from behind its key check: the device facade, the measure modules and their
 * handlers, on the meter stand-in (or Robolectric's Bluetooth for the link).
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureOperationDeviceApiTest {
	/**
	 * Tests only check membership with contains, not the order of events.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * Keeps the last package per key: a later package with the same key replaces the earlier one,
	 * as in the second ECG run.
	 */
	private final Map<MeasureDataPackageKey, byte[]> packages = new HashMap<MeasureDataPackageKey, byte[]>();
	private final List<String> progress = new ArrayList<String>();
	private MeasureOperationDeviceApi api;
	private MeterStandIn meter;

	@Before
	public void setUp() throws Exception {
		// fresh link objects, bound to this test's application
		for (Class<?> c : new Class<?>[] { BluetoothOperation.class, ConnectBluetoothModule.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// bluetoothState is static; resetting it keeps a connected state from an earlier test from
		// leaking in.
		BluetoothSettings.bluetoothState = BluetoothState.BT_CONNECT_LOST;
		api = MeasureOperationDeviceApi.getInstance(RuntimeEnvironment.getApplication(), true, DeviceConnectType.use_Td_Bluetooth);
		api.setBluetoothStateCallback(s -> events.add(s.name()));
		api.setDeviceInfoVauleCallback((k, v) -> events.add(k.name() + "=" + v));
		api.setCmdResponeCallback(r -> events.add(r.name()));
		api.setDeviceMeasureErrorCallback(e -> events.add(e.name()));
		api.setBpMeasureErrorCallback(e -> events.add(e.name()));
		// Blood pressure progress is recognised by its one key; ECG and SpO2 progress by a key
		// name ending in "Progress".
		api.setBpMeasureVauleCallback((k, v) -> value(k == BpMeasureVaule.Measure_Vaule_Key_Bp_Progress, k.name(), v));
		api.setEcgMeasureVauleCallback((k, v) -> value(k.name().endsWith("Progress"), k.name(), v));
		api.setSpO2MeasureVauleCallback((k, v) -> value(k.name().endsWith("Progress"), k.name(), v));
		api.setEcgMeasureExpCallback(e -> events.add(e.name()));
		api.setSpO2MeasureExpErrorCallback(e -> events.add(e.name()));
		api.setMeasureDataPackageCallback((k, v) -> {
			events.add(k.name());
			packages.put(k, v);
		});
		// Must come after the reset above, so the meter is attached to this test's new
		// ConnectBluetoothModule.
		meter = new MeterStandIn(ConnectBluetoothModule.getInstance());
	}

	/**
	 * Routes values for the events list: progress goes to progress, and any key containing
	 * "RealTime" is dropped. For example, Measure_Vaule_Key_Bp_Vaule with "120:80:72" becomes the
	 * event "Measure_Vaule_Key_Bp_Vaule=120:80:72".
	 */
	private void value(boolean isProgress, String key, String v) {
		if (isProgress)
			progress.add(v);
		else if (!key.contains("RealTime"))
			events.add(key + "=" + v);
	}

	private void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due within it, including
		// delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Up to 50 rounds of 200 ms real sleep plus 200 ms of looper time, about ten seconds, for work
	 * done on other threads; the assertion message lists the events seen.
	 */
	private void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 50 && !events.contains(event); i++) {
			Thread.sleep(200);
			idle(200);
		}
		assertTrue(events + " lacks " + event, events.contains(event));
	}

	private String lastProgress() {
		// Throws IndexOutOfBoundsException when no progress value arrived.
		return progress.get(progress.size() - 1);
	}

	@Test
	public void connectsTheMeterFoundByScanThenReconnectsToIt() throws Exception {
		// With false the API scans; the later call with true reconnects to the remembered device,
		// and the test then checks scanCount stayed 0.
		api.connectBluetooth(false);
		// Lets the scan start before the found-device broadcast arrives.
		idle(3000);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("dvn0000001");
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		waitFor("BT_STATE_CONNECTED");
		waitFor("Info_Vaule_Key_Device_Name=dvn0000001");
		assertTrue(events.contains("Info_Vaule_Key_Device_MAC=00:11:22:33:44:55"));
		// The remembered device is stored as name#MAC.
		assertEquals("dvn0000001#00:11:22:33:44:55", BluetoothSettings.readCurrentMacAddr());

		api.disconnectBluetooth();
		waitFor("BT_STATE_DIS_CONNECTED");
		events.clear();
		api.connectBluetooth(true);
		waitFor("BT_STATE_CONNECTED");
		assertEquals(0, BluetoothSettings.scanCount);
	}

	@Test
	public void pairingThatAsksTheUserToConfirmIsLeftToTheUser() {
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, other)
				.putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION)
				.putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 123456));
		// Runs the registered receivers; a passkey-confirmation request for this device gets no
		// confirmation set by the SDK.
		idle(0);
		assertNull(shadowOf(other).getPairingConfirmation());
	}

	@Test
	public void measuresBloodPressureAndPulseToTheResult() {
		meter.connect();
		api.startMeasure(MeasureType.Measure_Cmd_Start_BP_Pulse, 50);
		// The whole simulated measurement must complete within 1.5 s of looper time.
		idle(1500);
		assertTrue(events.toString(), events.contains("Cmd_Respone_Start_BP"));
		// systolic:diastolic:pulse, the pulse from the meter's result
		assertTrue(events.contains("Measure_Vaule_Key_Bp_Vaule=120:80:72"));
		// then the pulse wave is taken at a base pressure
		boolean pulseStart = false;
		for (byte[] c : meter.commands)
			pulseStart |= (c[0] & 0xFF) == HbSdk.CMD_START && HbSdk.arg(c, 0) == 1;
		assertTrue(pulseStart);
		assertTrue(events.contains("Measure_Data_Key_Pulse_Finish"));
		assertEquals("1000", lastProgress());
		// Caps how many progress callbacks one measurement may send.
		assertTrue(progress.size() < 2000);
		// hex of a packet holding the 23040 pulse samples
		assertTrue(packages.get(MeasureDataPackageKey.Measure_Data_Key_Pulse_Wave_Package).length > 23040 * 4);
	}

	@Test
	public void bpOnlyMeasureFinishesWithTheBpPackage() {
		meter.connect();
		api.startMeasure(MeasureType.Measure_Cmd_Start_BP, 0);
		idle(1500);
		assertTrue(events.contains("Measure_Vaule_Key_Bp_Vaule=120:80:72"));
		assertTrue(events.contains("Measure_Data_Key_Bp_Finish"));
		assertFalse(events.contains("Measure_Data_Key_Pulse_Finish"));
		assertEquals("1000", lastProgress());
	}

	@Test
	public void meterErrorsReachTheErrorCallbacks() {
		// The meter reports this error value instead of a result; the test expects
		// Measure_Error_Pressure_Low and no pressure value.
		meter.bpError = 3;
		meter.connect();
		api.startMeasure(MeasureType.Measure_Cmd_Start_BP_Pulse, 50);
		idle(1500);
		assertTrue(events.contains("Measure_Error_Pressure_Low"));
		assertFalse(events.contains("Measure_Vaule_Key_Bp_Vaule=120:80:72"));

		// ECG and SpO2 need a 0x0101/0x0401 box
		meter.version = 0x0301;
		meter.connect();
		idle(0);
		api.startMeasure(MeasureType.Measure_Cmd_Start_Ecg, 0);
		idle(1500);
		assertTrue(events.contains("Measure_Error_Device_Not_Support_Check_Type"));
	}

	@Test
	public void measuresEcgToItsWavePackage() {
		meter.connect();
		idle(0);
		// 257 is 0x0101, the meter's default version, reported in decimal.
		assertTrue(events.contains("Info_Vaule_Key_Device_Version=257"));
		api.startMeasure(MeasureType.Measure_Cmd_Start_Ecg, 0);
		idle(1500);
		assertTrue(events.contains("Cmd_Respone_Start_ECG"));
		assertTrue(events.contains("Measure_Vaule_Key_Ecg_Bpm=75"));
		assertTrue(events.contains("Measure_Data_Key_Ecg_Finish"));
		assertEquals("1000", lastProgress());

		// a 0x0401 box sends the extended 24-bit ECG packets
		events.clear();
		// The new version only takes effect on reconnecting; the second run's ECG package replaces
		// the first in packages, and 15360 * 8 is 122880.
		meter.version = 0x0401;
		meter.connect();
		api.startMeasure(MeasureType.Measure_Cmd_Start_Ecg, 0);
		idle(1500);
		assertTrue(events.contains("Measure_Data_Key_Ecg_Finish"));
		assertTrue(packages.get(MeasureDataPackageKey.Measure_Data_Key_Ecg_Wave_Package).length > 15360 * 8);
	}

	@Test
	public void ecgHeartRateAbove127ReachesTheListener() {
		// 150 lies outside a signed byte's range of -128 to 127, so a heart rate read as a signed
		// byte would come out negative.
		meter.heartRate = 150;
		meter.connect();
		idle(0);
		api.startMeasure(MeasureType.Measure_Cmd_Start_Ecg, 0);
		idle(1500);
		assertTrue(events.toString(), events.contains("Measure_Vaule_Key_Ecg_Bpm=150"));
	}

	@Test
	public void measuresSpO2ToItsWave() {
		meter.connect();
		api.startMeasure(MeasureType.Measure_Cmd_Start_SpO2, 0);
		idle(3500);
		assertTrue(events.contains("Measure_Error_Spo2_Device_In"));
		assertTrue(events.contains("Cmd_Respone_Start_SpO2_VP"));
		assertTrue(events.contains("Measure_Vaule_Key_SpO2_Vaule=98"));
		assertTrue(events.contains("Measure_Data_Key_Spo2_Finish"));
		assertEquals("1000", lastProgress());
	}

	@Test
	public void laserTherapyCountsDown() throws Exception {
		List<String> laser = new ArrayList<String>();
		// Set directly on the static BluetoothSettings field, not through the API, and left set
		// after the test.
		BluetoothSettings.laserTherapyVauleListener = (k, v) -> laser.add(k.name() + "=" + v);
		meter.connect();
		idle(0);
		api.startMeasure(MeasureType.Measure_Cmd_Start_Laser, 1);
		// Real time lets the countdown on other threads report at least one remaining time before
		// the stop.
		Thread.sleep(700);
		idle(0);
		api.stopMeasure();
		// The second command the meter recorded is expected to be the laser one, with argument 1.
		byte[] laserCmd = meter.commands.get(1);
		assertEquals(HbSdk.CMD_LASER, laserCmd[0] & 0xFF);
		assertEquals(1, HbSdk.arg(laserCmd, 0));
		String time = "";
		// Keeps the last remaining-time event; with none, time stays empty, indexOf gives -1, the
		// substring is empty and parseLong throws NumberFormatException.
		for (String e : laser)
			time = e.startsWith("Laser_Therapy_Vaule_Key_Laser_Time=") ? e : time;
		long left = Long.parseLong(time.substring(time.indexOf('=') + 1));
		assertTrue(left > 50000 && left < 60000);
	}
}
