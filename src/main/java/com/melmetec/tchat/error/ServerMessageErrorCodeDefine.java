package com.melmetec.tchat.error;

/**
 * 服务器常见的错误码定义
 */
public class ServerMessageErrorCodeDefine {

	// ---通用---
	/** 表示成功 */
	public final static String SUCCESS_TSSERVER = "0";
	/** 请求数据解密失败 */
	public final static String ERR_DATA_DECRYPT_FAILED = "803";
	/** 聊天消息数据版本不正确 */
	public final static String ERR_DATA_CHATMSGVERSION_FAILED = "804";
}
