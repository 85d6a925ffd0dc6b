/*
 * Each nested record's a(byte[]) reads its fields in declaration order from the start of a
 * little-endian buffer made by in(); a buffer too short for them throws BufferUnderflowException.
 */
package io.agora.rtc.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the Agora RTC SDK's event records: each one reads its fields from an event buffer
 * (little-endian ints and shorts, a string as length + UTF-8 bytes).
 */
public class g {

	static ByteBuffer in(byte[] buf) {
		return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
	}

	public static class e {
		public int b;

		public void a(byte[] buf) {
			b = in(buf).getInt();
		}
	}

	public static class f {
		public int b, c, d;

		public void a(byte[] buf) {
			ByteBuffer bb = in(buf);
			b = bb.getInt();
			c = bb.getInt();
			d = bb.getInt();
		}
	}

	public static class h {
		public int b, c, d, e;

		public void a(byte[] buf) {
			ByteBuffer bb = in(buf);
			b = bb.getInt();
			c = bb.getInt();
			d = bb.getInt();
			e = bb.getInt();
		}
	}

	public static class i {
		public int b, c;

		public void a(byte[] buf) {
			ByteBuffer bb = in(buf);
			b = bb.getInt();
			c = bb.getInt();
		}
	}

	public static class r {
		public String b;
		public int c, d;
		public boolean e;

		public void a(byte[] buf) {
			ByteBuffer bb = in(buf);
			byte[] s = new byte[bb.getInt()];
			bb.get(s);
			b = new String(s, java.nio.charset.StandardCharsets.UTF_8);
			c = bb.getInt();
			d = bb.getInt();
			e = bb.get() != 0;
		}
	}

	public static class v {
		public boolean b;
		public int c;
		public short d, e;

		public void a(byte[] buf) {
			ByteBuffer bb = in(buf);
			b = bb.get() != 0;
			c = bb.getInt();
			d = bb.getShort();
			e = bb.getShort();
		}
	}

	public static class z {
		public int b, c, d, e;

		public void a(byte[] buf) {
			ByteBuffer bb = in(buf);
			b = bb.getInt();
			c = bb.getInt();
			d = bb.getInt();
			e = bb.getInt();
		}
	}
}
