/*
 * Keeps the created group as a raw JSON string and converts it to a GroupInfor each time getData
 * is called.
 */
package com.melmetec.tchat.http.ss.response;

import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.util.WiJsonTools;

/**
 * 创建群请求返回
 */
public class CreateGroupResponse extends BaseResponse {
	private String data;

	public GroupInfor getData() {
		return WiJsonTools.json2BeanObject(data, GroupInfor.class);
	}
}
