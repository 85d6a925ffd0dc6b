package com.quarivio.bluetooth.sdk;

import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Stand-in for the meters' native libraries (libhbsdk / libhbsdkJni) behind HPProtocalManager,
 * BloodProtocalManager and BtSdkTools. Its wire format is its own, spoken by MeterStandIn:
 * frame = 0xAA, code, len, body[len], (code + len + body) & 0xFF. Command bodies are 16-bit
 * big-endian arguments; event bodies are a 16-bit param followed by the event data.
 */
public final class HbSdk {
	public static final int SDK_VERSION = 0x0100;
	public static final int CMD_START = 0x80, CMD_STOP = 0x81, CMD_VERSION = 0x82, CMD_PRELUM = 0x83,
			CMD_BOS = 0x84, CMD_LASER = 0x85;

	private static final Decoder hpIn = new Decoder();
	private static final Decoder[] bloodIn = { new Decoder(), new Decoder(), new Decoder() };
	private static int[] deviceBP = new int[3];
	private static int bpPackets, filtered;

	public static byte[] frame(int code, byte[] data, int... values) {
		byte[] f = new byte[4 + values.length * 2 + (data == null ? 0 : data.length)];
		f[0] = (byte) 0xAA;
		f[1] = (byte) code;
		f[2] = (byte) (f.length - 4);
		for (int i = 0; i < values.length; i++) {
			f[3 + i * 2] = (byte) (values[i] >> 8);
			f[4 + i * 2] = (byte) values[i];
		}
		if (data != null)
			System.arraycopy(data, 0, f, 3 + values.length * 2, data.length);
		int sum = 0;
		for (int i = 1; i < f.length - 1; i++)
			sum += f[i];
		f[f.length - 1] = (byte) sum;
		return f;
	}

	/** Reassembles frames from a byte stream; each one comes back as {code, body...}. */
	public static final class Decoder {
		private byte[] buf = new byte[0];

		public synchronized List<byte[]> feed(byte[] data) {
			byte[] b = Arrays.copyOf(buf, buf.length + data.length);
			System.arraycopy(data, 0, b, buf.length, data.length);
			List<byte[]> out = new ArrayList<byte[]>();
			int i = 0;
			while (i + 3 <= b.length) {
				if ((b[i] & 0xFF) != 0xAA) {
					i++;
					continue;
				}
				int len = b[i + 2] & 0xFF, sum = 0;
				if (i + 4 + len > b.length)
					break;
				for (int k = i + 1; k < i + 3 + len; k++)
					sum += b[k];
				if ((byte) sum != b[i + 3 + len]) {
					i++;
					continue;
				}
				byte[] f = new byte[len + 1];
				f[0] = b[i + 1];
				System.arraycopy(b, i + 3, f, 1, len);
				out.add(f);
				i += 4 + len;
			}
			buf = Arrays.copyOfRange(b, i, b.length);
			return out;
		}
	}

	public static int arg(byte[] f, int n) {
		return f.length > 2 + n * 2 ? ((f[1 + n * 2] & 0xFF) << 8) | (f[2 + n * 2] & 0xFF) : 0;
	}

	public static int init(HPProtocalManager m) {
		hpIn.buf = new byte[0];
		return 0;
	}

	public static int command(HPProtocalManager m, int code, int... args) {
		return m.send(frame(code, null, args)) ? 0 : -1;
	}

	public static void parse(HPProtocalManager m, byte[] data) {
		for (byte[] f : hpIn.feed(data)) {
			byte[] d = f.length > 3 ? Arrays.copyOfRange(f, 3, f.length) : null;
			m.notifyUI(f[0] & 0xFF, arg(f, 0), d);
		}
	}

	public static void parseBlood(BloodProtocalManager m, int type, byte[] data) {
		for (byte[] f : bloodIn[type].feed(data))
			m.notifyUI(type, f[0] & 0xFF, f.length - 1, Arrays.copyOfRange(f, 1, f.length));
	}

	/** Counts the raw BP packets fed in; null starts a new count. */
	public static int pushBPData(byte[] data) {
		bpPackets = data == null ? 0 : bpPackets + 1;
		return bpPackets;
	}

	public static int setDeviceBP(int[] bp) {
		deviceBP = bp.clone();
		return 0;
	}

	public static int calBP(int[] out) {
		out[0] = deviceBP[0];
		out[1] = deviceBP[1];
		return bpPackets;
	}

	/** Cuff pressure for the pulse wave: three quarters of the diastolic pressure. */
	public static int basePress(int high, int low, int status) {
		return low * 3 / 4;
	}

	/** First-order low-pass; null resets it. No heart rate is derived. */
	public static int filter(int[] in, int[] out, int[] hr) {
		if (in == null)
			return filtered = 0;
		filtered += (in[0] - filtered) / 4;
		out[0] = filtered;
		hr[0] = 0;
		return 0;
	}

	/** Packs the arguments in order: ints as 4 bytes, arrays with a length prefix. */
	public static byte[] pack(Object... parts) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (Object p : parts) {
				if (p instanceof Integer) {
					out.writeInt((Integer) p);
				} else if (p instanceof byte[]) {
					out.writeInt(((byte[]) p).length);
					out.write((byte[]) p);
				} else if (p instanceof short[]) {
					out.writeInt(((short[]) p).length);
					for (short v : (short[]) p)
						out.writeShort(v);
				} else if (p instanceof int[]) {
					out.writeInt(((int[]) p).length);
					for (int v : (int[]) p)
						out.writeInt(v);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Mean of data[start..len). */
	public static int center(int[] data, int len, int start, int[] out) {
		long sum = 0;
		for (int i = start; i < len; i++)
			sum += data[i];
		out[0] = len > start ? (int) (sum / (len - start)) : 0;
		return 0;
	}

	/** Deflate in place of LZMA; props = level and window size (LE). Returns 1 if out is too small. */
	public static int compress(byte[] out, long[] outLen, byte[] src, int srcLen, byte[] props) {
		Deflater deflater = new Deflater(9);
		deflater.setInput(src, 0, srcLen);
		deflater.finish();
		int n = deflater.deflate(out);
		boolean done = deflater.finished();
		deflater.end();
		byte[] p = { 9, 0, (byte) 0x80, 0, 0 };
		System.arraycopy(p, 0, props, 0, Math.min(5, props.length));
		outLen[0] = done ? n : 0;
		return done ? 0 : 1;
	}
}
