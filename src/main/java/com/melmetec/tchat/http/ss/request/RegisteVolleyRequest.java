/*
 * Builds the register call. getJSONObjectParams starts from an empty object, getExtraParam puts
 * phone, verifyCode, password, gender, nickName and sex into it, and the reply is mapped onto
 * RegisteResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.RegisteResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account with the verification code sent to the phone.
 */
public class RegisteVolleyRequest extends BaseVolleyRequest {
	private String phone;
	private String verifyCode;
	private String password;
	private String gender;
	private String nickName;
	private String sex;

	/**
	 * The argument order is phone, verifyCode, password, gender, nickName, sex. gender and sex are
	 * separate strings, and both are sent.
	 */
	public RegisteVolleyRequest(String phone, String verifyCode, String password, String gender, String nickName, String sex, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		this.phone = phone;
		this.verifyCode = verifyCode;
		this.password = password;
		this.gender = gender;
		this.nickName = nickName;
		this.sex = sex;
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
			json.put("phone", phone);
			json.put("verifyCode", verifyCode);
			// The password is put exactly as passed; unlike LoginVolleyRequest, this class does no
			// hashing.
			json.put("password", password);
			json.put("gender", gender);
			json.put("nickName", nickName);
			json.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_REGISTER);
	}

	@Override
	public RegisteResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, RegisteResponse.class);
	}
}
