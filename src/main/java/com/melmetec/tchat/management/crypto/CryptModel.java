/*
 * Wraps one LORLEROLib instance behind calls for identity-based cryptography: loading private
 * keys, signing, verifying, identity encryption, symmetric encrypt and decrypt, and key
 * derivation. The constructor creates a library context and loads the parameter string into it.
 * libCtx is later used by key loading, and paramCtx by verification and export. The per-key calls
 * take the privateKeyCtx handle that createPrvKeyFromFile returns and destroyPrivateKey releases.
 * Library errors mostly propagate as LORLEROException, while a few guards return null instead.
 */
package com.melmetec.tchat.management.crypto;

import android.text.TextUtils;

import com.lorlero.LORLEROException;
import com.lorlero.LORLEROLib;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.StringUtils;

import java.util.Arrays;
import java.util.Date;

public class CryptModel {
	public long libCtx = 0;
	public long paramCtx = 0;
	public long keyCtx = 0;
	public long pairCtx = 0;
	public LORLEROLib ibcLib = null;

	/**
	 * Failures here are only printed, so a bad cparam still builds the object but leaves libCtx or
	 * paramCtx at 0, and later calls pass that 0 to the library.
	 */
	public CryptModel(String cparam) {
		ibcLib = LORLEROLib.getInstance();
		try {
			this.libCtx = this.ibcLib.createLibCtx();
			this.paramCtx = this.ibcLib.loadIBCParamIntoLibCtx(this.libCtx, cparam);
		} catch (LORLEROException e) {
			e.printStackTrace();
		}
	}


	/**
	 * The returned handle belongs to libCtx and is the privateKeyCtx expected by signData,
	 * importSM9Data, the getPrivate* methods and destroyPrivateKey.
	 */
	public long createPrvKeyFromFile(String enc_path, String prv_passwd)
			throws LORLEROException {
		return this.ibcLib.createPrvKeyObjectFromFile(this.libCtx, enc_path,
				prv_passwd);
	}

	/**
	 * Asks for exactly pbuf.length random bytes, written into pbuf in place; a null buffer throws
	 * NullPointerException before the library is reached.
	 */
	public int getRandom(byte[] pbuf) throws LORLEROException {
		return this.ibcLib.getRandom(pbuf, pbuf.length);
	}

	public byte[] signData(long privateKeyCtx, byte[] srcData)
			throws LORLEROException {
		if (ibcLib == null) {
			log("cryptSignData is null come Exception");
			return null;
		}
		return this.ibcLib.cryptSignData(privateKeyCtx, srcData);
	}

	/**
	 * Checks signData using the shared paramCtx, with the bytes of origin as data and the bytes of
	 * destination as identity; only a library result of exactly 1 gives true. Strings are
	 * converted with the platform default charset.
	 */
	public boolean verifySignData(long privateKeyCtx, byte[] signData,String origin,String destination) throws LORLEROException {
		log("cryptVerifySignData originString = " + origin + " phone = " + destination);
		String extra = "cryptVerifySignData originString = " + origin
				+ " phone = " + destination;

		boolean ans = false;
		// stays -1 when an argument is missing, which is logged as a failure below
		int nRet = -1;
		if (signData != null && origin != null && destination != null) {
			byte[] byPhone = destination.getBytes();
			nRet = ibcLib.cryptVerifySignData(this.paramCtx,signData,origin.getBytes(),byPhone);
			if (nRet == 1) {
				ans = true;
			}
		}
		if (nRet != 0) {
			FileUtil.writeExceptionLog("CryptDecryptManagement",
					"VerifySignData", String.valueOf(ans), extra);
		}
		log("cryptVerifySignData ret = " + ans);
		return ans;
	}

	public byte[] exportSM9Data(String friendName,byte[] content) throws LORLEROException {
		if (ibcLib == null) {
			log("cryptSM9ExportData is null come Exception");
			return null;
		}
		log("cryptSM9ExportData + publicKey " + friendName);
		// The target is the identity derived from friendName, not the raw name, and the shared
		// paramCtx is used.
		String strFriendIdentity = StringUtils.toIdentity(friendName);
		return ibcLib.cryptExportData(this.paramCtx, 0, strFriendIdentity, content);
	}

	public byte[] importSM9Data(long privateKeyCtx, byte[] encSessionKeyData)
			throws LORLEROException {
		if (encSessionKeyData == null || ibcLib == null) {
			log("cryptSM9ImportData is null come Exception");
			return null;
		}
		// Concatenating a byte array logs its type and hash code, not its bytes.
		log("cryptSM9ImportData privateKeyCtx = " + privateKeyCtx + ",origin = " + encSessionKeyData);
		return this.ibcLib.cryptImportData(privateKeyCtx, encSessionKeyData);
	}

	public byte[] getPrivateBasicId(long privateKeyCtx) throws LORLEROException {
		if (ibcLib == null) {
			log("getPrivateBasicID is null come Exception");
			return null;
		}
		return this.ibcLib.getPrivateBasicID(privateKeyCtx);
	}

	public String[] getPrivateVersion(long privateKeyCtx) throws LORLEROException {
		if (ibcLib == null) {
			log("getPrivateVersion is null come Exception");
			return null;
		}
		// Both slots stay null unless the library returns a non-empty serial; slot 0 then holds
		// the domain number written into the one-element out-array, and slot 1 holds the serial
		// decoded with the default charset.
		String[] ans = new String[2];
		int[] domain = new int[1];
		byte[] serialNumber = this.ibcLib.getPrivateDomainAndSerial(
				privateKeyCtx, domain);
		if (domain != null && domain.length > 0 && serialNumber != null
				&& serialNumber.length > 0) {
			ans[0] = String.valueOf(domain[0]);
			ans[1] = new String(serialNumber);

		}
		log("getPrivateVersion version " + Arrays.toString(ans));
		return ans;
	}

	public Date[] getPrivateValidity(Long privateKeyCtx) throws LORLEROException {
		log("getPrivateVaild  ");
		Date[] ans = new Date[2];
		long[] notBegore = new long[1];
		long[] notEnd = new long[1];
		// The end time goes into the first array and the start time into the second, and the
		// values are in seconds; multiplying by 1000 gives Date milliseconds, so 60 becomes 60000.
		// A null privateKeyCtx throws on unboxing.
		this.ibcLib.getPrivateValidTime(privateKeyCtx, notEnd, notBegore);
		if (notEnd != null && notEnd.length > 0 && notBegore != null
				&& notBegore.length > 0) {
			ans[0] = new Date(notBegore[0] * 1000);
			ans[1] = new Date(notEnd[0] * 1000);
		}
		return ans;
	}

	/**
	 * A null srcData or an empty key returns null without calling the library. decrypt passes the
	 * same mode value and extension bytes, so the two methods stay paired only while these
	 * literals match.
	 */
	public byte[] encrypt(String key, byte[] srcData) throws LORLEROException {
		log("cryptEncrypt  ");
		if (srcData == null || TextUtils.isEmpty(key)) {
			return null;
		}
		byte[] encData = null;
		String Extend = "mstpexamplecomcn";
		encData = ibcLib.cryptEncrypt(0x00000011, key.getBytes(), Extend.getBytes(), srcData, 0);
		log("shanghai cryptEncrypt");
		return encData;
	}

	public byte[] decrypt(String key, byte[] encData) throws LORLEROException {
		if (encData == null || TextUtils.isEmpty(key)) {
			return null;
		}
		byte[] srcData = null;
		String Extend = "mstpexamplecomcn";
		srcData = ibcLib.cryptDecrypt(0x00000011, key.getBytes(), Extend.getBytes(), encData, 0);
		log("cryptDecrypt");
		return srcData;
	}

	/**
	 * Because the salt is fixed, the same key always derives the same bytes over the 1000 rounds;
	 * a null or empty key returns null.
	 */
	public byte[] deriveKey(String key) {
		if (TextUtils.isEmpty(key)){
			return null;
		}
		byte[] password = key.getBytes();
		byte[] salt = "1478963".getBytes();
		byte[] cipherText = ibcLib.GMPBKDF2(password, password.length, salt, salt.length,
				1000, -1073735552, 16);
		return cipherText;
	}

	public boolean destroyPrivateKey(long privateKeyCtx){
		log("destroyPrivateKey");
		this.ibcLib.DestroyPrvKeyObject(privateKeyCtx);
		return false;
	}


	public void log(String msg){
		Logger.log("CryptModel",msg);
	}
}
