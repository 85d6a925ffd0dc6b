/*
 * Single facade for the app's cryptography: every method delegates to one SM9CryptModel, and
 * several methods only forward to another. It owns a map from key id to the private-key values
 * returned by the model. saveKeyFiles fills the map, keyOf picks a value from it for import,
 * identity, signing and verification, and destroyPrivateKey releases every value. Keys must be
 * loaded through initPrivateKeyList or saveKeyFiles before import or signing gets a real key;
 * until then keyOf passes 0. Access to the map is synchronized on the instance.
 */
package com.melmetec.tchat.management.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.lorlero.LORLEROException;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheKeys;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchats.UserManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's crypto entry: symmetric session encryption, SM9 (identity based) export to a server
 * or user and import with the user's private keys, signing, MD5 and key derivation. It works
 * through CryptModel over the native LORLEROLib.
 */
public class CryptDecryptManagement {

	private static CryptDecryptManagement instance;

	/**
	 * All crypto work goes through this one model, which is never replaced after construction.
	 */
	private final CryptModel model;
	/** Private key objects by key id, in load order. */
	private final Map<Integer, Long> privateKeys = new LinkedHashMap<Integer, Long>();

	private CryptDecryptManagement() {
		// The server public key is read from MemoryCache only once, when the singleton is first
		// built, so a later change to that cache entry does not reach the model.
		Object param = MemoryCache.getInstance().getValue(CacheKeys.MSTP_SERVER_PUBLIC_KEY);
		// A missing cache entry is passed to the model as an empty string.
		model = new SM9CryptModel(param == null ? "" : param.toString());
	}

	/**
	 * Creation is lazy and synchronized. The first call must come after the server public key is
	 * in MemoryCache, or the model is built without it.
	 */
	public static synchronized CryptDecryptManagement getInstance() {
		if (instance == null) {
			instance = new CryptDecryptManagement();
		}
		return instance;
	}

	// ---------- symmetric ----------

	public byte[] cryptEncrypt(String key, byte[] data) throws LORLEROException {
		return model.encrypt(key, data);
	}

	public byte[] cryptDecrypt(String key, byte[] data) throws LORLEROException {
		return model.decrypt(key, data);
	}

	/**
	 * Only forwards to cryptDecrypt.
	 */
	public byte[] doCryptDecrypt(String key, byte[] data) throws LORLEROException {
		return cryptDecrypt(key, data);
	}

	/**
	 * Only forwards to cryptEncrypt.
	 */
	public byte[] httpCryptEncrypt(String key, byte[] data) throws LORLEROException {
		return cryptEncrypt(key, data);
	}

	/** Local data of a user, under that user's name. */
	public byte[] encrypt(String user, byte[] data) throws LORLEROException {
		return cryptEncrypt(user, data);
	}

	public byte[] decrypt(String user, byte[] data) throws LORLEROException {
		return cryptDecrypt(user, data);
	}

	// ---------- identity based ----------

	/** Encrypts data for the owner of an identity (a server public key or a user id). */
	public byte[] cryptSM9ExportData(String identity, byte[] data) throws LORLEROException {
		return model.exportSM9Data(identity, data);
	}

	public byte[] httpCryptSM9ExportData(String identity, byte[] data) throws LORLEROException {
		return cryptSM9ExportData(identity, data);
	}

	/** Decrypts data exported to the user with private key keyId. */
	public byte[] cryptSM9ImportData(int keyId, byte[] data) throws LORLEROException {
		// An unknown keyId does not fail here; the model gets whatever key keyOf chooses.
		return model.importSM9Data(keyOf(keyId), data);
	}

	public byte[] cryptSM9ImportData(int keyId, String base64) throws LORLEROException {
		// Base64.DEFAULT decoding accepts line breaks in the text. A malformed string throws
		// IllegalArgumentException before the model is called.
		return cryptSM9ImportData(keyId, Base64.decode(base64, Base64.DEFAULT));
	}

	public byte[] decryptSM9ImportData(int keyId, byte[] data) throws LORLEROException {
		return cryptSM9ImportData(keyId, data);
	}

	/** The identity of private key keyId. */
	public byte[] getPrivateBasicID(int keyId) throws LORLEROException {
		return model.getPrivateBasicId(keyOf(keyId));
	}

	/** Key keyId, or the first key loaded when there is no such id; 0 with no key. */
	private synchronized long keyOf(int keyId) {
		// LinkedHashMap keeps insertion order, and re-saving an id keeps its place, so the
		// fallback is the earliest id still loaded. For example, with keys 3 then 7 loaded, asking
		// for id 5 gives key 3's value.
		Long key = privateKeys.get(keyId);
		if (key == null && !privateKeys.isEmpty()) {
			key = privateKeys.values().iterator().next();
		}
		return key == null ? 0 : key;
	}

	// ---------- private keys ----------

	/** Writes each key to a file and loads it. */
	public synchronized void saveKeyFiles(ArrayList<KeyInfo> keys) {
		// A null list does nothing. initPrivateKeyList passes the user's saved keys instead of
		// null.
		if (keys == null) {
			return;
		}
		for (KeyInfo info : keys) {
			// Rows without private key text are skipped, so any key already loaded for that id
			// stays loaded.
			if (TextUtils.isEmpty(info.getPrivateKey())) {
				continue;
			}
			// There is one file per key id, made of prefix, id and suffix in the private files
			// directory, and it is rewritten on each save.
			String path = AppConfig.PRIVATE_FILES_DIR + AppConfig.KEY_PREFIX + info.getKeyId() + AppConfig.KEY_SUFFIX;
			FileUtil.writeFileBytesSafely(info.getPrivateKey().getBytes(), path);
			try {
				// put returns the value previously stored under this id. That old value is
				// destroyed only after the new one is in the map, so the id is never left without
				// a key. If loading throws, the map stays as it was.
				Long old = privateKeys.put(info.getKeyId(), model.createPrvKeyFromFile(path, info.getAccessKey()));
				if (old != null) {
					model.destroyPrivateKey(old);
				}
			} catch (LORLEROException e) {
				// A key that fails to load is logged and skipped, and the remaining keys are still
				// loaded.
				Logger.error("CryptDecryptManagement", "load key " + info.getKeyId() + " failed: " + e.getMessage());
			}
		}
	}

	/** Loads keys (the current user's saved keys when null); true when a key is ready. */
	public boolean initPrivateKeyList(ArrayList<KeyInfo> keys) {
		// saveKeyFiles and isKeyReady each take the lock separately. The result is true if any key
		// is loaded, including keys loaded by earlier calls.
		saveKeyFiles(keys != null ? keys : UserManager.getInstance().getKeyInfos());
		return isKeyReady();
	}

	public synchronized boolean isKeyReady() {
		return !privateKeys.isEmpty();
	}

	public synchronized void destroyPrivateKey() {
		// Every loaded key is released through the model before the map is cleared. Afterwards
		// keyOf returns 0 and isKeyReady returns false.
		for (Long key : privateKeys.values()) {
			model.destroyPrivateKey(key);
		}
		privateKeys.clear();
	}

	// ---------- signatures ----------

	/** Signs params with the user's first key; Base64, null on failure. */
	public String signParameter(String params) {
		try {
			// keyOf(-1) falls back to the first loaded key unless a key was saved under id -1.
			// params must not be null, because only LORLEROException is turned into a null result.
			byte[] sign = model.signData(keyOf(-1), params.getBytes());
			return sign == null ? null : Base64.encodeToString(sign, Base64.NO_WRAP);
		} catch (LORLEROException e) {
			return null;
		}
	}

	/** True when sign (Base64) is userId's signature of origin. */
	public boolean verifyParameterSign(String sign, String origin, String userId) throws LORLEROException {
		// Uses the same first-key choice as signing, plus the signer's userId. A malformed Base64
		// sign throws IllegalArgumentException, and model errors reach the caller as
		// LORLEROException.
		return model.verifySignData(keyOf(-1), Base64.decode(sign, Base64.DEFAULT), origin, userId);
	}

	// ---------- digests ----------

	/** MD5 of text as lower-case hex. */
	public String md5(String text) throws NoSuchAlgorithmException {
		StringBuilder sb = new StringBuilder();
		// getBytes uses the platform default charset, so non-ASCII text is hashed in that
		// encoding.
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
			// Each byte gives two digits, high nibble first. Masking with 0xf after the shift
			// drops sign extension, so byte -1 gives table indices 15 and 15.
			sb.append(AppConfig.HEX_DIGITS_LOWER.charAt((b >> 4) & 0xf)).append(AppConfig.HEX_DIGITS_LOWER.charAt(b & 0xf));
		}
		return sb.toString();
	}

	/** A database key derived from the device id, as hex. */
	public String cryptPBK(String deviceId) throws LORLEROException {
		byte[] key = model.deriveKey(deviceId);
		// A null key from the model gives null here, not an empty string.
		if (key == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : key) {
			// Uses the same two-digits-per-byte encoding as md5, so a 16-byte key gives 32
			// characters.
			sb.append(AppConfig.HEX_DIGITS_LOWER.charAt((b >> 4) & 0xf)).append(AppConfig.HEX_DIGITS_LOWER.charAt(b & 0xf));
		}
		return sb.toString();
	}
}
