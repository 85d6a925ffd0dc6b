/*
 * Holds contact-match results as a raw JSON string. The shared Gson instance parses them into
 * ContectMatchModel objects on each getData call.
 */
package com.melmetec.tchat.http.ss.response;

import com.google.gson.reflect.TypeToken;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.http.ss.tools.GsonHelp;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 匹配通讯录里面的联系人
 */
public class LoadFriendsByAddrResponse extends BaseResponse {

	private String data;

	public List<ContectMatchModel> getData() {
		// The anonymous TypeToken subclass keeps the List<ContectMatchModel> element type that
		// erasure would otherwise drop, so Gson builds ContectMatchModel items; a null data string
		// makes fromJson return null.
		Type type = new TypeToken<List<ContectMatchModel>>() {
		}.getType();
		return GsonHelp.getGson().fromJson(this.data, type);
	}

}
