/*
 * Holds client auth values in static fields and derives the key and token attached to HTTP calls.
 * The instance getters and setters read and write those static fields, so every AuthorHeader
 * instance shares one set of values. getHttpToken reads the cached token from MemoryCache and
 * checks its expiry. getHttpKey builds the encrypted session key once, stores it in secretKey, and
 * reuses it on later calls.
 */
package com.melmetec.tchat.http.bean;

import android.text.TextUtils;

import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.error.LocalErrorCodeManager;
import com.melmetec.tchat.http.HttpManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.Base64Codec;
import com.melmetec.tchat.util.TimeUtils;

public class AuthorHeader {
	private static String className = "AuthorHeader";
	private static String imei;
	private static String secretKey;
	private static String mstpId = "";
	private static String exptime = "";
	private static String signature = "";

	/**
	 * Returned by getHttpToken when no token is cached; all of its strings are empty.
	 */
	private static Token blankToken = new Token();

	public AuthorHeader() {
	}

	public String getImei() {
		return imei;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getMstpId() {
		return mstpId;
	}

	public String getExptime() {
		return exptime;
	}

	public String getSignature() {
		return signature;
	}

	public void setImei(String imei) {
		AuthorHeader.imei = imei;
	}

	public void setSecretKey(String secretKey) {
		AuthorHeader.secretKey = secretKey;
	}

	public void setMstpId(String mstpId) {
		AuthorHeader.mstpId = mstpId;
	}

	public void setExptime(String exptime) {
		AuthorHeader.exptime = exptime;
	}

	public void setSignature(String signature) {
		AuthorHeader.signature = signature;
	}

	/**
	 * Has three outcomes: an unexpired cached token, null when the cached token has expired, and
	 * the shared blankToken when the cache holds none, so callers must handle null apart from an
	 * empty token.
	 */
	public static Token getHttpToken() {
		Token token = (Token) MemoryCache.getInstance().getValue("token");
		if (token != null) {
			if (!TimeUtils.isNotExpired(token.getExptime())) {
				token = null;
			}
		} else {
			token = blankToken;
		}

		return token;
	}

	public static String getHttpKey() {
		String encryptKeyInfor = null;
		// A non-empty secretKey means the key was already built, so the session lookup and
		// encryption below are skipped.
		if (!TextUtils.isEmpty(secretKey)) {

			encryptKeyInfor = secretKey;
		} else {
			String sessionKey = CryptoController.getInstance().getSessionId();
			if (TextUtils.isEmpty(sessionKey)) {
				Logger.reportError(
						"controller_tag",
						LocalErrorCodeManager.getLoaclErrorCode(
								1025,
								"02",
								"01"), className,
						"getHttpKey", "getRandomServerSessionKey fail!");
			} else {
				byte[] byteEncryptKeyInfor = CryptoController.getInstance()
						.encryptHttpPayload(null, sessionKey.getBytes());

				if (byteEncryptKeyInfor == null) {
					loge("getHttpPKey-->byteEncryptKeyInfor is null");
					Logger.reportError(
							"controller_tag",
							LocalErrorCodeManager.getLoaclErrorCode(
									1025,
									"02",
									"03"),
							className, "getHttpKey",
							"httpSM9EncryptData fail!");
				} else {

					// Assigned before the null check, so a failed encode leaves secretKey null and
					// the next call tries again; every failure path here returns null.
					secretKey = Base64Codec.encode(byteEncryptKeyInfor);
					if (secretKey == null) {
						loge("getHttpPKey-->encryptKeyInfor is null");
						Logger.reportError(
								"controller_tag",
								LocalErrorCodeManager.getLoaclErrorCode(
										1025,
										"02",
										"11"),
								className, "getHttpKey",
								"WiBASE64Encoder fail!");
					} else {

						encryptKeyInfor = secretKey;
					}
				}
			}
		}

		return encryptKeyInfor;
	}

	public static void logd(String msg) {
		Logger.debug(HttpManager.TAG, msg);
	}

	public static void loge(String msg) {
		Logger.error(HttpManager.TAG, msg);
	}
}
