/*
 * Lists client and protocol error codes as negative ints with display messages, which the register
 * caches under those same keys. By their messages, -100 to -199 cover connection, storage and
 * internal failures, -200 to -214 cover SDK setup and authentication, -301 covers sending, and
 * -401 to -404 cover files.
 */
package com.melmetec.tchat.error.server;

/**
 * 普通错误描述，包含协议通信上的错误
 * 
 *
 */
public enum CommunicationErrorCodeEnum {

	ERR_FORBINDDEN(-13, "服务器错误"),
	/**
	 * -100, -101 and -102 are the codes for which showServerErrorCode skips its dialog; they are
	 * matched as the strings "-100", "-101" and "-102".
	 */
	ERR_NETWORK_DISCONNECTED(-100, "无法连接服务器"),
	ERR_REQUEST_TIMEOUT(-101, "请求超时"),
	ERR_SERVER_BUSY(-102, "服务器忙，请稍后重试"),
	ERR_SERVICE_FAIL(-103, "业务失败"),
	ERR_SERVER_ERROR(-104, "服务器错误"),
	ERR_WRITE_STORAGE(-105, "写存储失败"),
	ERR_READ_STORAGE(-106, "读存储失败"),
	ERR_SDK_VERSION(-107, "依赖库版本错误"),
	ERR_DATA_PARSE(-108, "数据解析错误"),
	ERR_OPERATION_CANCELED(-109, "操作被用户取消"),
	ERR_IBC_FAILURE(-150, "IBC加密库出错"),
	ERR_SDK_INTERNAL_ERROR(-198, "SDK内部错误"),
	ERR_UNKNOW_ERROR(-199, "未知错误"),
	
	ERR_INVALID_APPID(-200, "非法的APPID"),
	ERR_PARAM_ERROR(-201, "参数错误"),
	ERR_ID_NOT_EXISTS(-202, "用户ID不存在"),
	ERR_USER_FORBINDDEN(-203, "用户被禁止"),
	ERR_NOT_INITIALIZED(-204, "SDK未初始化"),
	ERR_DUP_INITIALIZED(-205, "SDK重复初始化"),
	ERR_DUPLICATE_LOGIN(-206, "重复登录（被踢）"),
	ERR_AUTH_FAIL(-207, "认证失败"),
	ERR_AUTH_EXPIRE(-208, "签名已过期"),
	ERR_LENGTH_EXCEED(-209, "参数超过允许的最大长度"),
	ERR_SMALL_BUFFER(-210, "传入的缓冲区大小过小"),

	ERR_CLIENT_INSTANCE(-211, " 错误的客户端实例"),
	ERR_KICKOUT_BY_APPSERVER(-212, " 错误的客户端实例"),
	ERR_NOT_LOGIN(-213, " 错误的客户端实例"),
	ERR_NOT_LOGOUTING(-214, " 错误的客户端实例"),
	
	ERR_SEND_MESSAGE_FAIL(-301, "发送消息失败"),
	
	ERR_DOWNLOAD_FAIL(-401, "下载失败"),
	ERR_FILE_NOT_EXISTS(-402, "文件不存在"),
	ERR_FILE_EXISTS(-403, "文件已经存在"),
	ERR_UPLOAD_FAIL(-404, "文件上传失败");
		
	private String msg;
	private int code;

	/**
	 * Arguments come as (code, msg); the register reads them back only through getCode and getMsg,
	 * by reflection.
	 */
	CommunicationErrorCodeEnum(int code, String msg) {
		this.msg = msg;
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public String getMsg() {
		return this.msg;
	}

}
