package com.quarivio.bluetooth.sdk;

import android.os.Handler;
import android.os.Looper;

import com.quarivio.bluetooth.common.BluetoothState;
import com.quarivio.bluetooth.operation.IBlueToothDataSender;
import com.quarivio.bluetooth.operation.IBlueToothStateSender;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the meters (dvn/xm blood-pressure box with ECG, SpO2 and laser; Card lipid and Bene
 * glucose meters) at the link boundary. Registered as the protocol managers' IBlueToothDataSender,
 * it decodes HbSdk command frames and answers with event frames through parseReceivedData on the
 * main looper, in 1024-byte reads; its link state goes to an IBlueToothStateSender. Readings are
 * synthetic waves around the set values.
 */
public class MeterStandIn implements IBlueToothDataSender {
	public int version = 0x0101, systolic = 120, diastolic = 80, pulse = 72, spo2 = 98, heartRate = 75;
	/** HP error code (2..5, 16) sent instead of the BP result when not 0. */
	public int bpError = 0;
	/** Every command received, as {code, args...}. */
	public final List<byte[]> commands = new ArrayList<byte[]>();

	private final IBlueToothStateSender link;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final HbSdk.Decoder in = new HbSdk.Decoder();
	private int counter = 0;

	public MeterStandIn(IBlueToothStateSender link) {
		this.link = link;
	}

	/** Takes the senders' place at the protocol managers. */
	public void attach() {
		HPProtocalManager.getInstance().setBluetoothSender(this);
		BloodProtocalManager.getInstance().setBluetoothSender(this);
	}

	/** Comes up as the transports do: attached, asked for its version, then reported connected. */
	public void connect() {
		attach();
		HPProtocalManager.getInstance().retrieveDeviceVersion();
		link.btStateCallback(BluetoothState.BT_CONNECT_SUCCESS);
	}

	public void disconnect() {
		link.btStateCallback(BluetoothState.BT_CONNECT_LOST);
	}

	@Override
	public boolean sendBlueToothData(byte[] data) {
		for (byte[] f : in.feed(data)) {
			commands.add(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int a = HbSdk.arg(f, 0);
			switch (f[0] & 0xFF) {
			case HbSdk.CMD_VERSION:
				add(out, 6, null, version);
				break;
			case HbSdk.CMD_STOP:
				add(out, 0, null, a);
				break;
			case HbSdk.CMD_BOS:
				add(out, 11, null, 0);
				break;
			case HbSdk.CMD_START:
				add(out, 0, null, a);
				measure(out, a);
				break;
			default:
				break;
			}
			reply(out.toByteArray(), 0);
		}
		return true;
	}

	private void measure(ByteArrayOutputStream out, int select) {
		if (select == 0) { // cuff pressure, then the BP result or an error
			for (int n = 0; n < 60; n++)
				add(out, 2, packet16(n * 5, 1600 + n * 10, 40, false), 0);
			byte[] r = { (byte) systolic, (byte) (systolic >> 8), (byte) diastolic, (byte) (diastolic >> 8),
					(byte) pulse, (byte) (pulse >> 8), 0 };
			add(out, bpError != 0 ? 9 : 1, bpError != 0 ? null : r, bpError);
		} else if (select == 1) { // pulse wave at base pressure, 23040 samples
			for (int n = 0; n < 4608; n++)
				add(out, 2, packet16(n * 5, 2000, 500, false), 0);
		} else if (select == 5) { // SpO2 value and pleth wave, 6005 samples
			add(out, 3, null, spo2);
			for (int n = 0; n < 1201; n++)
				add(out, 4, packet24(n * 5, 5, 17), 0);
		} else if (select == 6 && version == 0x0401) { // extended ECG, 19460 samples
			for (int n = 0; n < 1946; n++) {
				byte[] p = packet24(n * 10, 10, 34);
				p[32] = (byte) (n >> 8);
				p[33] = (byte) n;
				add(out, 29, p, 0);
			}
		} else if (select == 6) { // ECG, leads on, 19460 samples
			for (int n = 0; n < 3892; n++) {
				byte[] p = new byte[14];
				System.arraycopy(packet16(n * 5, 0, 3000, true), 0, p, 0, 10);
				p[10] = (byte) (n >> 8);
				p[11] = (byte) n;
				p[12] = (byte) heartRate;
				p[13] = 1;
				add(out, 5, p, 0);
			}
		}
	}

	/** Five 16-bit samples (little-endian, or big-endian for ECG), a status byte and a counter. */
	private byte[] packet16(int start, int base, int amplitude, boolean bigEndian) {
		byte[] p = new byte[12];
		for (int i = 0; i < 5; i++) {
			int v = base + (int) (amplitude * Math.sin((start + i) * pulse * Math.PI / 7680));
			p[i * 2 + (bigEndian ? 1 : 0)] = (byte) v;
			p[i * 2 + (bigEndian ? 0 : 1)] = (byte) (v >> 8);
		}
		p[11] = (byte) counter++;
		return p;
	}

	/** count 24-bit big-endian samples in a packet of len bytes. */
	private byte[] packet24(int start, int count, int len) {
		byte[] p = new byte[len];
		for (int i = 0; i < count; i++) {
			int v = 100000 + (int) (20000 * Math.sin((start + i) * heartRate * Math.PI / 7680));
			p[i * 3] = (byte) (v >> 16);
			p[i * 3 + 1] = (byte) (v >> 8);
			p[i * 3 + 2] = (byte) v;
		}
		return p;
	}

	private static void add(ByteArrayOutputStream out, int event, byte[] data, int param) {
		byte[] f = HbSdk.frame(event, data, param);
		out.write(f, 0, f.length);
	}

	/** Sends one stored record of a blood meter: 0 Card (classic), 1 Card (BLE), 2 Bene glucose. */
	public void sendBloodRecord(int type) {
		String[][] fields = {
				{ "", "SN0001", "2024 05 06", "08:30", "OK", "L2024", "4.60", "1.30", "1.20", "2.70", "3.54" },
				{ "", "", "", "SN0001", "2024-05-06", "08:30", "OK", "L2024", "4.60", "1.30", "1.20", "2.70", "3.54" },
				{ "", "", "2024-05-06", "08:30", "OK", "5.6", "0.30", "4.2" } };
		Charset cs = Charset.forName(type == 2 ? "UTF-8" : "GBK");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int cmd = 0; cmd < fields[type].length; cmd++) {
			byte[] f = HbSdk.frame(cmd, fields[type][cmd].getBytes(cs));
			out.write(f, 0, f.length);
		}
		byte[] end = HbSdk.frame(fields[type].length, null);
		out.write(end, 0, end.length);
		reply(out.toByteArray(), type + 1);
	}

	/** Posts the bytes to the parser in reads of up to 1024 bytes; to 0 = HP, 1..3 = blood type + 1. */
	private void reply(final byte[] bytes, final int to) {
		if (bytes.length == 0)
			return;
		main.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < bytes.length; i += 1024) {
					byte[] read = java.util.Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 1024));
					if (to == 0)
						HPProtocalManager.getInstance().parseReceivedData(read);
					else if (to == 1)
						BloodProtocalManager.getInstance().parseMprBtjdBloodData(read);
					else if (to == 2)
						BloodProtocalManager.getInstance().parseMprBleBloodData(read);
					else
						BloodProtocalManager.getInstance().parseBeneBleGlucoseData(read);
				}
			}
		});
	}
}
