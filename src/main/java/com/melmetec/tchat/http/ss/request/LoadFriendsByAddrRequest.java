/*
 * Matches phone contacts with accounts. The constructor keeps the caller's contact list,
 * getExtraParam turns it into a phones array in the body, and the reply is mapped onto
 * LoadFriendsByAddrResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.http.ss.response.LoadFriendsByAddrResponse;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the phone numbers of the phone's contacts and gets back those that have an account.
 */
public class LoadFriendsByAddrRequest extends BaseVolleyRequest {
	private List<ContectMatchModel> contacts;

	public LoadFriendsByAddrRequest(List<ContectMatchModel> contacts, VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
		// The list is kept by reference, so its contents are read only when getExtraParam runs; a
		// null list fails at that point.
		this.contacts = contacts;
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		JSONArray phones = new JSONArray();
		// Only each contact's phone is sent, with order and duplicates kept: phones p1, p1, p2
		// give [p1, p1, p2]. An empty list sends an empty array.
		for (ContectMatchModel contact : contacts) {
			phones.put(contact.getPhone());
		}
		try {
			json.put("phones", phones);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_ADDRESSBOOK_LOADFRIENDSBYADDR);
	}

	@Override
	public LoadFriendsByAddrResponse parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, LoadFriendsByAddrResponse.class);
	}
}
