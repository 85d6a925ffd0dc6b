/*
 * Shared byte helpers: AES-CBC with key and IV cut or zero-padded to 16 bytes, identity keys from
 * the first 16 bytes of a SHA-256 digest, exported data as a random 16-byte IV ahead of the cipher
 * text, gzip, and lowercase hex MD5.
 */
package localserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The scheme of the LORLEROLib stand-in: AES-128-CBC with the key cut or padded to 16 bytes and
 * the app's fixed IV for session data; identity data under SHA-256("ibc:" + identity).
 */
final class Crypto {
	static final byte[] IV = "mstpexamplecomcn".getBytes(StandardCharsets.UTF_8);
	/** This server's identity: httpServerPublicKey in the app's config.properties. */
	static final String HTTP_SERVER = "http.server";
	private static final SecureRandom RANDOM = new SecureRandom();

	private Crypto() {
	}

	static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
		return c.doFinal(data);
	}

	static byte[] encrypt(String session, byte[] data) throws Exception {
		return aes(Cipher.ENCRYPT_MODE, session.getBytes(StandardCharsets.UTF_8), IV, data);
	}

	static byte[] decrypt(String session, byte[] data) throws Exception {
		return aes(Cipher.DECRYPT_MODE, session.getBytes(StandardCharsets.UTF_8), IV, data);
	}

	static byte[] idKey(String identity) throws Exception {
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("ibc:" + identity).getBytes(StandardCharsets.UTF_8)), 16);
	}

	/** Data exported to an identity: IV followed by the cipher text. */
	static byte[] importData(String identity, byte[] enc) throws Exception {
		return aes(Cipher.DECRYPT_MODE, idKey(identity), Arrays.copyOf(enc, 16), Arrays.copyOfRange(enc, 16, enc.length));
	}

	static byte[] exportData(String identity, byte[] data) throws Exception {
		byte[] iv = new byte[16];
		RANDOM.nextBytes(iv);
		byte[] enc = aes(Cipher.ENCRYPT_MODE, idKey(identity), iv, data);
		byte[] out = Arrays.copyOf(iv, 16 + enc.length);
		System.arraycopy(enc, 0, out, 16, enc.length);
		return out;
	}

	static byte[] gzip(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(out)) {
			z.write(data);
		}
		return out.toByteArray();
	}

	static byte[] gunzip(byte[] data) throws Exception {
		try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return z.readAllBytes();
		}
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}
}
