/*
 * Builds the login call. getJSONObjectParams starts from an empty object, and getExtraParam fills
 * in the account, the MD5 of the password when one is given, and the verify code. The reply is
 * mapped onto LoginResponse.
 */
package com.melmetec.tchat.http.ss.request;

import android.text.TextUtils;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.LoginResponse;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.util.WiJsonTools;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the phone and the password (sent as MD5), or with a verification code when the password is empty.
 */
public class LoginVolleyRequest extends BaseVolleyRequest {
	private String phone;
	private String password;
	private String verifyCode;

	public LoginVolleyRequest(String phone, String password, String verifyCode, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.phone = phone;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	/**
	 * Sent before login, so the body holds only this request's fields.
	 */
	@Override
	public JSONObject getJSONObjectParams() {
		return getExtraParam(new JSONObject());
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		try {
			json.put("userAccount", phone);
			// An empty or null password leaves userPassword out, so the body carries just
			// userAccount and verifyCode. The raw password never goes into the body.
			if (!TextUtils.isEmpty(password)) {
				json.put("userPassword", CryptDecryptManagement.getInstance().md5(password));
			}
			// verifyCode is put on both paths, so it goes out even when a password is set, as
			// whatever the caller passed.
			json.put("verifyCode", verifyCode);
		} catch (JSONException | NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_LOGIN);
	}

	@Override
	public LoginResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, LoginResponse.class);
	}
}
