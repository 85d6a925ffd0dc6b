package com.lorlero;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native IBC/SM crypto library LORLEROLib. AES-128-CBC and PBKDF2 are real
 * (javax.crypto, BouncyCastle). The identity-based part (SM9) is a plain stand-in that round-trips:
 * the key of an identity is SHA-256("ibc:" + identity), export/import is AES-CBC under it and a
 * signature is HMAC-SHA256 under it. A private key file holds "IBCKEY\nidentity\ndomain\nserial\n
 * notBefore\nnotAfter" (seconds), plain or Base64.
 */
public class LORLEROLib {
	private static final LORLEROLib INSTANCE = new LORLEROLib();
	private static final SecureRandom RANDOM = new SecureRandom();
	private final AtomicLong next = new AtomicLong(1);
	private final Map<Long, Object> handles = new ConcurrentHashMap<>();

	public static LORLEROLib getInstance() {
		return INSTANCE;
	}

	public long createLibCtx() throws LORLEROException {
		return put("lib");
	}

	public long loadIBCParamIntoLibCtx(long libCtx, String param) throws LORLEROException {
		if (!handles.containsKey(libCtx) || param == null) {
			throw new LORLEROException(LORLEROException.GM_ERROR_INVALID_IBCPARAM);
		}
		return put(param);
	}

	public long createPrvKeyObjectFromFile(long libCtx, String path, String password) throws LORLEROException {
		try {
			String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
			if (!text.startsWith("IBCKEY")) {
				text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
			}
			String[] key = text.split("\n");
			if (!"IBCKEY".equals(key[0]) || key.length < 6) {
				throw new LORLEROException(LORLEROException.GM_ERROR_DATA_FORMAT);
			}
			return put(key);
		} catch (LORLEROException e) {
			throw e;
		} catch (Exception e) {
			throw new LORLEROException(LORLEROException.GM_ERROR_DATA_FORMAT);
		}
	}

	public int getRandom(byte[] buf, int len) throws LORLEROException {
		byte[] r = new byte[len];
		RANDOM.nextBytes(r);
		System.arraycopy(r, 0, buf, 0, len);
		return len;
	}

	public byte[] cryptSignData(long prvKey, byte[] data) throws LORLEROException {
		return mac(key(prvKey)[1], data);
	}

	/** Returns 1 when the signature is the identity's signature of origin. */
	public int cryptVerifySignData(long paramCtx, byte[] sig, byte[] origin, byte[] identity) throws LORLEROException {
		return MessageDigest.isEqual(mac(new String(identity, StandardCharsets.UTF_8), origin), sig) ? 1 : 0;
	}

	/** Encrypts data to an identity. */
	public byte[] cryptExportData(long paramCtx, int flags, String identity, byte[] data) throws LORLEROException {
		byte[] iv = new byte[16];
		RANDOM.nextBytes(iv);
		byte[] enc = aes(Cipher.ENCRYPT_MODE, idKey(identity), iv, data);
		byte[] out = Arrays.copyOf(iv, 16 + enc.length);
		System.arraycopy(enc, 0, out, 16, enc.length);
		return out;
	}

	/** Decrypts data exported to the identity of the private key. */
	public byte[] cryptImportData(long prvKey, byte[] enc) throws LORLEROException {
		if (enc == null || enc.length < 32) {
			throw new LORLEROException(LORLEROException.GM_ERROR_DATA_FORMAT);
		}
		return aes(Cipher.DECRYPT_MODE, idKey(key(prvKey)[1]), Arrays.copyOf(enc, 16), Arrays.copyOfRange(enc, 16, enc.length));
	}

	public byte[] getPrivateBasicID(long prvKey) throws LORLEROException {
		return key(prvKey)[1].getBytes(StandardCharsets.UTF_8);
	}

	public byte[] getPrivateDomainAndSerial(long prvKey, int[] domainOut) throws LORLEROException {
		String[] k = key(prvKey);
		domainOut[0] = Integer.parseInt(k[2]);
		return k[3].getBytes(StandardCharsets.UTF_8);
	}

	public int getPrivateValidTime(long prvKey, long[] notAfterOut, long[] notBeforeOut) throws LORLEROException {
		String[] k = key(prvKey);
		notBeforeOut[0] = Long.parseLong(k[4]);
		notAfterOut[0] = Long.parseLong(k[5]);
		return LORLEROException.EYIBCLIB_SUCCESS;
	}

	/** Only AES-128-CBC (0x11) is served; the key is cut or zero-padded to 16 bytes. */
	public byte[] cryptEncrypt(int alg, byte[] key, byte[] iv, byte[] data, int flags) throws LORLEROException {
		return aes(alg, Cipher.ENCRYPT_MODE, key, iv, data);
	}

	public byte[] cryptDecrypt(int alg, byte[] key, byte[] iv, byte[] data, int flags) throws LORLEROException {
		return aes(alg, Cipher.DECRYPT_MODE, key, iv, data);
	}

	/** PBKDF2 with HMAC-SHA1 (the only algorithm the callers pass). */
	public byte[] GMPBKDF2(byte[] pw, int pwLen, byte[] salt, int saltLen, int iter, int alg, int keyLen) {
		PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA1Digest());
		gen.init(Arrays.copyOf(pw, pwLen), Arrays.copyOf(salt, saltLen), iter);
		return ((KeyParameter) gen.generateDerivedParameters(keyLen * 8)).getKey();
	}

	public void DestroyPrvKeyObject(long prvKey) {
		handles.remove(prvKey);
	}

	private long put(Object o) {
		long h = next.getAndIncrement();
		handles.put(h, o);
		return h;
	}

	private String[] key(long prvKey) throws LORLEROException {
		Object k = handles.get(prvKey);
		if (!(k instanceof String[])) {
			throw new LORLEROException(LORLEROException.GM_ERROR_INVALID_ID);
		}
		return (String[]) k;
	}

	private static byte[] idKey(String identity) throws LORLEROException {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(("ibc:" + identity).getBytes(StandardCharsets.UTF_8));
			return Arrays.copyOf(h, 16);
		} catch (Exception e) {
			throw new LORLEROException(LORLEROException.GM_ERROR_GENERAL);
		}
	}

	private static byte[] mac(String identity, byte[] data) throws LORLEROException {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(idKey(identity), "HmacSHA256"));
			return mac.doFinal(data);
		} catch (LORLEROException e) {
			throw e;
		} catch (Exception e) {
			throw new LORLEROException(LORLEROException.GM_ERROR_GENERAL);
		}
	}

	private static byte[] aes(int alg, int mode, byte[] key, byte[] iv, byte[] data) throws LORLEROException {
		if (alg != LORLEROAlg.ALG_CIPHER_AES128_CBC) {
			throw new LORLEROException(LORLEROException.GM_ERROR_GENERAL);
		}
		return aes(mode, Arrays.copyOf(key, 16), Arrays.copyOf(iv, 16), data);
	}

	private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws LORLEROException {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new LORLEROException(LORLEROException.GM_ERROR_DATA_FORMAT);
		}
	}
}
