/*
 * Converts strings between plain text and the wrapped, encrypted form exchanged with HTML5 pages.
 * Encryption gzips the text, encrypts it with CryptoController under the current session id, and
 * Base64-encodes the result into an EncryInfor flagged zip=1. Decryption parses a JSON
 * DecryRequestInfor, Base64-decodes and decrypts its data with the same session id, then gunzips
 * it when its zip flag is 1. Every failure on either path yields null rather than an exception.
 * One shared instance is created lazily by getInstance and dropped by release, after which the
 * next getInstance builds a fresh one.
 */
package com.melmetec.tchat.html5;

import android.text.TextUtils;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.http.bean.AuthorHeader;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.html5.DecryInfor;
import com.melmetec.tchat.message.html5.DecryRequestInfor;
import com.melmetec.tchat.message.html5.EncryInfor;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.util.WiZipUtil;

public class Html5CryptosystemController {
	
	public static Html5CryptosystemController instance = null;

	private Html5CryptosystemController() {

	}
	// instance
	public static Html5CryptosystemController getInstance() {
		if (instance == null) {
			instance = new Html5CryptosystemController();
		}
		return instance;
	}

	/*
	 * Description：encrypt data
	 * */
	public EncryInfor encryptData(final String srcData) {
		EncryInfor enInfor = null;
		if (TextUtils.isEmpty(srcData)) {
			Logger.verbose("WebViewClient",Html5CryptosystemController.class.getSimpleName() + "-->"+ "encryptData" + "-->"+ "srcData is null,srcData = " + srcData);
			return enInfor;
		}
		enInfor = new EncryInfor();
		final String httpKey = AuthorHeader.getHttpKey();
		String encryData = getEncryptData(srcData);
		if (!TextUtils.isEmpty(encryData)) {
			enInfor.setZip(1);
            enInfor.setKey(httpKey);
            enInfor.setEncryptData(encryData);
		} else {
			enInfor = null;
		}
		return enInfor;
	}

	/**
	 * Description：encrypt data
	 * 
	 * @param srcData
	 *            encrypt content
	 */
	private String getEncryptData(final String srcData) {
		String data = null;
		byte[] content = null;
		try{
			content = WiZipUtil.gzip(srcData);
		}catch (Exception e) {
			return data;
		}
		String sessionId = CryptoController.getInstance().getSessionId();
		if (!TextUtils.isEmpty(sessionId)) {
			byte[] dataBytes = CryptoController.getInstance()
					.encryptForUser(sessionId, content);
			if (dataBytes != null) {
				String dataStr = Base64Codec.encode(dataBytes);
				if (dataStr != null) {
					data = dataStr;
				}
			}
		}
		return data;

	}

	/*
	 * Description：decrypt data
	 * */
	public DecryInfor decryptData(final String decryInforData) {

		DecryRequestInfor basicReq = (DecryRequestInfor)WiJsonTools.json2BeanObject(decryInforData, DecryRequestInfor.class);
		if (basicReq == null) {
			return null;
		}
		byte[] decryData = getDecryptData(basicReq);
		if (decryData != null && decryData.length > 0) {
			String unZipData = getUnZipData(basicReq.getZip(),decryData);
			if (TextUtils.isEmpty(unZipData)) {
				return null;
			}
			DecryInfor decryInfor = new DecryInfor();
			decryInfor.setDecryptData(unZipData);
			return decryInfor;
		}
		return null;

	}

	
	/**
	 * Zip flag 1 means the bytes are gzip data. Any other value treats them as plain text, decoded
	 * with the platform default charset. A gunzip exception returns null, which decryptData then
	 * turns into a null result.
	 */
	protected String getUnZipData(int zip, byte[] decryData) {
		
		if (zip==1) {

			String unZipData = null;

			try {
				unZipData = WiZipUtil.gunzip(decryData);
			} catch (Exception e) {
				return unZipData;
			}

			return unZipData;

		}

		return new String(decryData);
	}
	/**
	 * Description：decrypt data
	 * 
	 * @param basicReq
	 *            encrypt request
	 * @return null: fail, other: success
	 */
	private byte[] getDecryptData(DecryRequestInfor basicReq) {
		byte[] decryData = null;
		decryData = Base64Codec.decode(basicReq.getData());

		if (decryData != null && decryData.length > 0) {
			// Always called with null here, so the key is the current session id, the same one
			// getEncryptData uses.
			String ak = getServerAckSessionKey(null);
			if (!TextUtils.isEmpty(ak)) {
				decryData = CryptoController.getInstance().decryptForPeer(ak,
						decryData);
				if (decryData == null) {
					return null;
				}
			}
		} else {
			decryData = null;
		}
		return decryData;
	}

	/*
	 * Description：get server ack session Key  
	 * 
	 * @param key receive session key
	 * 
	 * @return String server's ack session key
	 */
	private String getServerAckSessionKey(String key) {
		String ak = null;
		if (TextUtils.isEmpty(key)) {
			ak = CryptoController.getInstance().getSessionId();

		} else {
			byte[] dataByte = Base64Codec.decode(key);
			byte[] ddByte = CryptoController.getInstance().encryptData(1,
					dataByte);
			if (ddByte == null) {
				return null;
			}
			ak = new String(ddByte);

		}
		return ak;
	}

	/**
	 * 释放
	 */
	public void release() {

		instance = null;
	}
}
