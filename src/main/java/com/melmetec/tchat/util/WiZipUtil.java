/*
 * Compresses and decompresses data in two ways: zip, unzip, zipString and unzipToString delegate
 * to LibZip after the static block asks it to load the library named ZIP, while gzip and gunzip
 * run JDK GZIP streams entirely in memory. Public counters tally zipString and unzipToString calls
 * for logging.
 */
package com.melmetec.tchat.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WiZipUtil {
	/**
	 * Incremented by zipString and logged under the WIZIP tag; unZipCount does the same for
	 * unzipToString.
	 */
	public static int zipCount = 0;
	public static int unZipCount = 0;

	public static String tag;
	static {
		log("load");
		LibZip.loadLibrary("ZIP");
		tag = "WiZip";
	}

	public static final String UTF8_NAME = "UTF-8";

	public static byte[] zip(byte data[]) {
		return LibZip.zip(data);
	}

	public static byte[] unzip(byte data[]) {
		return LibZip.unzip(data);
	}

	/**
	 * 把传入的字符串数据用GZip压缩
	 */
	public static byte[] gzip(String primStr) throws Exception {
		log("gZip");
		ByteArrayOutputStream out = null;
		GZIPOutputStream gzip = null;
		try {
			out = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(out);
			// Encodes with the platform default charset, whereas zipString uses UTF-8.
			gzip.write(primStr.getBytes());
			// finish writes the GZIP trailer; reading out before it would give an incomplete
			// stream.
			gzip.finish();
			return out.toByteArray();
		} catch (Exception e) {
			log("gZip数据异常" + e);
			// Wraps any failure in one checked Exception with the cause attached.
			throw new Exception("gZip数据异常", e);
		} finally {
			if (gzip != null) {
				gzip.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	public static byte[] zipString(String s) throws Exception {
		log("zip");
		byte[] buf = null;
		try {
			buf = s.getBytes(UTF8_NAME);
		} catch (UnsupportedEncodingException e) {
			log("UnsupportedEncodingException " + e.getMessage());
			e.printStackTrace();
		}

		zipCount++;
		Log.i("WIZIP", "[WIZIP java countZip ] " + zipCount);

		return zip(buf);
	}

	/**
	 * 把传入的GZip数据解压缩为字符串
	 */
	public static String gunzip(byte[] compressedStr) throws Exception {
		ByteArrayInputStream in = null;
		GZIPInputStream ginzip = null;
		ByteArrayOutputStream out = null;

		try {
			in = new ByteArrayInputStream(compressedStr);
			ginzip = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int offset = -1;

			String decompressed = null;
			out = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until end of stream; corrupt or non-GZIP input throws and
			// is rewrapped below.
			while ((offset = ginzip.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, offset);
			}
			decompressed = new String(out.toByteArray());
			out.flush();

			return decompressed;
		} catch (Exception e) {
			log("unGZip数据异常" + e);
			throw new Exception("unGZip数据异常", e);
		} finally {
			if (out != null) {
				out.close();
			}
			if (ginzip != null) {
				ginzip.close();
			}
			if (in != null) {
				in.close();
			}
		}
	}

	public static String unzipToString(byte data[]) throws Exception {
		unZipCount++;
		Log.i("WIZIP", "[WIZIP java countUnZip ] " + unZipCount);

		byte bs[] = unzip(data);

		// A null result from unzip yields null, not an empty string.
		return null != bs ? new String(unzip(data)) : null;
	}

	private static byte[] charsToBytes(char in[]) {
		byte ret[] = new byte[in.length];
		for (int i = 0; i < in.length; i++) {
			ret[i] = (byte) in[i];
		}
		return ret;
	}

	public static void log(String str) {
		Log.i(tag, "[WIZIP] " + str);
	}

}
