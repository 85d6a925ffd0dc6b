/*
 * Adds a raw data string, returned unparsed by getData, to the base status fields.
 */
package com.melmetec.tchat.http.ss.response;

/**
 * 修改群名的请求返回
 */
public class ChangeGroupNameResponse extends BaseResponse {
	private String data;

	public String getData() {
		return data;
	}
}
