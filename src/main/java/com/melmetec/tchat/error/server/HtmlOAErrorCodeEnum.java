/*
 * Maps results of client-side operations to codes and messages, covering system and user info,
 * network, media capture, file picking, encryption and signing.
 */
package com.melmetec.tchat.error.server;

public enum HtmlOAErrorCodeEnum {
	
	/**
	 * Zero means success, and failures are grouped by hundreds: 1xx for information queries, 2xx
	 * for capture and selection, and 3xx for cryptography.
	 */
	SUCCESS(0, "成功"),
	ERRCODE_GETSYSTEMINFOR(101, "系统信息获取失败"),
	ERRCODE_GETUSERINFOR(102, "用户信息获取失败"),
	ERRCODE_GETNETWORKSTATUS(105, "网络不可用"),
	ERRCODE_GETFILEINFOR(106, "文件信息获取失败"),
	ERRCODE_GETCONTACTINFOR(201, "通讯录选择失败"),
	ERRCODE_CAMERA(202, "拍照失败"),
	ERRCODE_PICTURE(203, "照片选择失败"),
	ERRCODE_AUDIO(204, "录音失败"),
    ERRCODE_FILE(205, "选择文件失败"),
    ERRCODE_ENCRYPT(301, "加密失败"),
    ERRCODE_DECRYPT(302, "解密失败"),
    ERRCODE_SIGN(303, "签名失败"),
    ERRCODE_VERIFY(304, "验签失败");

	private String msg;

	private int code;

	private HtmlOAErrorCodeEnum(int code, String msg) {
		this.msg = msg;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
	
}
