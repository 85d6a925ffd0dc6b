/*
 * Serializable response header with module, status code, message and success flag, inherited by
 * the result beans.
 */
package com.solrono.sdk.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 模块
	public String module;

	// 状态码
	public int code;

	// 提示信息
	public String message;

	// 成功标示
	public boolean success;

}
