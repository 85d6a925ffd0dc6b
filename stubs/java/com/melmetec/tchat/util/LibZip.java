/*
 * Compresses and decompresses byte arrays as zlib streams with java.util.zip, collecting output in
 * 4096-byte chunks; unzip returns null for data it cannot inflate or that ends early.
 */
package com.melmetec.tchat.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in for the native library libZIP (the zip/unzip natives of WiZipUtil): zlib deflate and
 * inflate through java.util.zip.
 */
final class LibZip {
	private LibZip() {
	}

	static void loadLibrary(String name) {
		Log.i("WiZip", "stand-in for lib" + name);
	}

	static byte[] zip(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	/** null when data is not zlib data. */
	static byte[] unzip(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && inflater.needsInput()) {
					return null;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
