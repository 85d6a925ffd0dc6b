/*
 * Adds only a private data string with no accessor, so callers use the inherited status fields.
 */
package com.melmetec.tchat.http.ss.response;

/**
 * 解散群请求返回
 */
public class DismissGroupResponse extends BaseResponse {

	private String data;
}
