/*
 * Encodes bytes to Base64 text with "=" padding and decodes such text back, using the 64-character
 * ALPHABET at the bottom. encode walks the input in 6-bit steps by bit offset. decodeToStream
 * reads groups of four characters and writes up to three bytes per group. decode collects those
 * bytes into an array.
 */
package com.melmetec.tchat.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.melmetec.tchat.log.Logger;

public class Base64Codec {
	// 将 s 进行 BASE64 编码
	public static String encodeString(String s) {
		// Encoding uses the platform default charset, so non-ASCII text can give different bytes
		// on different devices.
		return encode(s.getBytes());
	}

	// 将字节数组进行 BASE64 编码
	public static String encode(byte[] bytes) {
		int b;
		int start = 0;
		int len = bytes.length;
		// The loop walks the input one bit offset at a time in 6-bit steps; b / 8 is the source
		// byte and b % 8 the bit within it.
		int end = len * 8;
		// With 1 byte, end is 8 and last is 2, so "==" is added; with 2 bytes, end is 16 and last
		// is 4, so one "=" is added.
		int last = end % 6;// 处理字符串最后不足4位，由=号填充。
		StringBuffer strBuf = new StringBuffer();
		for (b = start; b < end; b += 6) {
			switch (b % 8) {
			case 0:
				// At bit offset 0 the top six bits of the byte form the character, e.g. 77 & 0xFC
				// is 76, and shifted right by 2 that is 19. Masking first also drops the sign
				// extension of negative bytes.
				strBuf.append(ALPHABET[(bytes[b / 8] & 0xFC) >> 2]);
				break;
			case 2: // bit5-bit0只包含一个字节，所以bit5-bit0刚好是一个完整的字符
				// At offset 2, bits 5 to 0 of one byte form a full character, so no bits come from
				// the next byte.
				strBuf.append(ALPHABET[bytes[b / 8] & 0x3F]);
				break;
			case 4:
				int i = 0;
				// On the last byte the missing low bits are zero-filled instead of reading past
				// the array.
				if (b / 8 == bytes.length - 1) {
					i = (bytes[b / 8] & 0x0F) << 2;
					strBuf.append(ALPHABET[i & 0x3F]);
				} else {
					// Otherwise the low four bits of this byte are joined with the top two bits of
					// the next byte.
					i = (bytes[b / 8] & 0x0F) << 2
							| (bytes[1 + b / 8] & 0xC0) >> 6;
					strBuf.append(ALPHABET[i & 0x3F]);
				}
				break;
			case 6:
				int j = 0;
				if (b / 8 == bytes.length - 1) {
					// With one byte left at offset 6, its low two bits are shifted up and the rest
					// zero-filled, e.g. 77 & 0x03 is 1, which gives 16.
					j = (bytes[b / 8] & 0x03) << 4;
					strBuf.append(ALPHABET[j & 0x3F]);
				} else {
					j = (bytes[b / 8] & 0x03) << 4
							| (bytes[1 + b / 8] & 0xF0) >> 4;
					strBuf.append(ALPHABET[j & 0x3F]);
				}
				break;
			}
		}
		if (last == 2) {
			strBuf.append("==");
		} else if (last == 4) {
			strBuf.append("=");
		}
		return strBuf.toString();
	}

	// 将单个 BASE64 字符转换为对应的数值
	private static int decodeChar(char code) {
		int icode = 0;
		if (code >= 'A' && code <= 'Z') // ALPHABET根据相应的range(A-Z)定义相对应的数值
		{
			// Letters and digits map by offset: 'C' is 2, 'b' is 27 and '5' is 57.
			icode = code - 'A';
		} else if (code >= 'a' && code <= 'z') {
			icode = code - 'a' + 26;
		} else if (code >= '0' && code <= '9') {
			icode = code - '0' + 26 + 26;
		} else {
			switch (code) {
			case '+':
				icode = 62;
				break;
			case '/':
				icode = 63;
				break;
			case '=':
				// Padding decodes to 0; decodeToStream stops on it before the zero bits are
				// written as bytes.
				icode = 0;
				break;
			default:
				// Any character outside the alphabet and "=" fails with an unchecked exception,
				// which decode does not catch.
				throw new RuntimeException("unexpected code: " + code);
			}
		}
		return icode;
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeToStream(s, bos);
		} catch (IOException e) {
			Logger.error("controller_tag", "Base64-->httpDecode fail!");
			e.printStackTrace();
			return null;
		}
		// The stream is read only after decodeToStream has finished writing every group.
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			Logger.error("controller_tag", "Base64-->httpDecode fail!");
			e.printStackTrace();
			decodedBytes = null;
		}
		return decodedBytes;

	}

	// s为sourcestring;
	private static void decodeToStream(String s, OutputStream ops)
			throws IOException {
		int b;
		int start = 0;
		int len = s.length();
		while (true) {
			while (start < len) {
				// Whitespace and control characters (code ≤ space) are skipped only between
				// 4-character groups, not inside one.
				if (s.charAt(start) > ' ') {
					break;
				}
				start++;
			}
			if (start == len)
				return;

			// Each group must have four characters; a truncated tail throws
			// StringIndexOutOfBoundsException.
			b = (decodeChar(s.charAt(start)) << 18)
					+ (decodeChar(s.charAt(start + 1)) << 12)
					+ (decodeChar(s.charAt(start + 2)) << 6)
					+ (decodeChar(s.charAt(start + 3)));

			// b holds 24 bits. For the values 19, 22, 5 and 46 it is 0x4D616E, which gives the
			// bytes 0x4D, 0x61 and 0x6E in that order.
			ops.write((b >> 16) & 0xff);
			// 61 is '='; a pad in the third place ends decoding after one byte, in the fourth
			// after two.
			if (s.charAt(start + 2) == 61)
				return;

			ops.write((b >> 8) & 0xff);
			if (s.charAt(start + 3) == 61)
				return;

			ops.write(b & 0xff);

			// Moves to the next group. The loop ends only when the input runs out or a pad is met.
			start += 4;
		}
	}

	// 转码表，包括64个标准ASCII字符。
	private static final char[] ALPHABET = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
			.toCharArray();
}
