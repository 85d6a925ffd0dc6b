/*
 * A checked exception that carries an integer status code and a text built once in its
 * constructor. The code families are negative GM_ERROR_ offsets from GM_ERROR_BASE (0), device and
 * license codes from -500 to -510, XENGINE_MGMT_ codes from -4097 down, and positive SDR_ codes
 * from 2 to 22. The constructor matches the status against some of these constants and prefixes
 * the text with the number. Callers read the number with getStatus() and the text with
 * getMessage(). A code with no matching branch gets a text ending in GM_ERROR.
 */
package com.lorlero;

/**
 * Extending Exception makes this a checked exception, so every method that lets it escape must
 * declare it.
 */
public class LORLEROException extends Exception {

	/**
	 * Every GM_ code is this base minus an offset; with the base at 0 the codes are plain
	 * negatives, for example GM_ERROR_GENERAL is -14.
	 */
	public static final int GM_ERROR_BASE = 0;

	/* LORLEROLib错误码 */
	public static final int EYIBCLIB_SUCCESS = 1;
	/**
	 * Among the GM_ codes above -500, only -16, -87, -107 and -300 have their own constructor
	 * text. The rest fall to the final branch, so GM_ERROR_MEMORY_FAILURE yields "-1: GM_ERROR".
	 */
	public static final int GM_ERROR_MEMORY_FAILURE = GM_ERROR_BASE - 1;
	public static final int GM_ERROR_INVALID_ID_ATTR = GM_ERROR_BASE - 2;
	public static final int GM_ERROR_IDLIST_COUNT_OVERFLOW = GM_ERROR_BASE - 3;
	public static final int GM_ERROR_INVALID_LIBCTX_ATTR = GM_ERROR_BASE - 4;
	public static final int GM_ERROR_INVALID_ID = GM_ERROR_BASE - 5;
	public static final int GM_ERROR_INVALID_IDLIST = GM_ERROR_BASE - 6;
	public static final int GM_ERROR_INVALID_LIBCTX = GM_ERROR_BASE - 7;
	public static final int GM_ERROR_INVALID_PKCS7OBJECT = GM_ERROR_BASE - 8;
	public static final int GM_ERROR_INVALID_PKCS7OBJ_ATTR = GM_ERROR_BASE - 9;
	public static final int GM_ERROR_PKCS7OBJ_READ_GENERAL = GM_ERROR_BASE - 10;
	public static final int GM_ERROR_PKCS7OBJ_READ_CHOOSE_RECIPIENT = GM_ERROR_BASE - 11;
	public static final int GM_ERROR_PKCS7OBJ_READ_VERSION = GM_ERROR_BASE - 12;
	public static final int GM_ERROR_IBCPARAMLIST_COUNT_OVERFLOW = GM_ERROR_BASE - 13;
	public static final int GM_ERROR_GENERAL = GM_ERROR_BASE - 14;

	/* 一般性错误 */
	public static final int GM_ERROR_BUFFER_TOO_SMALL = GM_ERROR_BASE - 17;
	public static final int GM_ERROR_INVALID_IBCPARAM = GM_ERROR_BASE - 16;
	public static final int GM_ERROR_PKCS7OBJ_WRITE_ORDER = GM_ERROR_BASE - 18;
	public static final int GM_ERROR_KEYEXPORT_FAILURE = GM_ERROR_BASE - 19;
	public static final int GM_ERROR_KEYIMPORT_FAILURE = GM_ERROR_BASE - 20;
	public static final int GM_ERROR_INVALID_HASH_ALG = GM_ERROR_BASE - 22;

	public static final int GM_ERROR_DEVICE_UNSUPPORTED = GM_ERROR_BASE - 23;
	public static final int GM_ERROR_DEVICE_OPERATION = GM_ERROR_BASE - 24;
	public static final int GM_ERROR_SIGNING_FAILURE = GM_ERROR_BASE - 27;
	public static final int GM_ERROR_WRONG_KEYTYPE = GM_ERROR_BASE - 28;
	public static final int GM_ERROR_ALG_UNSUPPORTED = GM_ERROR_BASE - 29;
	public static final int GM_ERROR_MISSING_KEY = GM_ERROR_BASE - 30;
	public static final int GM_ERROR_SIGNATURE_VERIFICATION = GM_ERROR_BASE - 31;
	public static final int GM_ERROR_INVALID_CERTIFICATE = GM_ERROR_BASE - 32;

	public static final int GM_ERROR_CURVE_UNSUPPORTED = GM_ERROR_BASE - 33;
	public static final int GM_ERROR_PARAM_GENERATION = GM_ERROR_BASE - 34;
	public static final int GM_ERROR_SCHEMA_UNSUPPORTED = GM_ERROR_BASE - 35;
	public static final int GM_ERROR_OPEN_FILE = GM_ERROR_BASE - 36;
	public static final int GM_ERROR_CORRUPTED_PARAM = GM_ERROR_BASE - 37;
	public static final int GM_ERROR_INCOMPLETE_IBCPRVKEY = GM_ERROR_BASE - 38;
	public static final int GM_ERROR_SYSPARAM_MISSING = GM_ERROR_BASE - 39;
	public static final int GM_ERROR_ENCODETYPE_UNSUPPORTED = GM_ERROR_BASE - 40;
	public static final int GM_ERROR_MISSING_ID = GM_ERROR_BASE - 41;
	public static final int GM_ERROR_DEV_CONTAINTER = GM_ERROR_BASE - 42;
	public static final int GM_ERROR_DEV_KEY = GM_ERROR_BASE - 43;
	public static final int GM_ERROR_DEV_KEYPARAM = GM_ERROR_BASE - 44;
	public static final int GM_ERROR_PARAM_UNSUPPORTED = GM_ERROR_BASE - 45;
	public static final int GM_ERROR_OPERATION_UNSUPPORTED = GM_ERROR_BASE - 46;
	public static final int GM_ERROR_PKCS7OBJ_MISSING_ATTR = GM_ERROR_BASE - 47;
	public static final int GM_ERROR_BER_ENCODE = GM_ERROR_BASE - 48;
	public static final int GM_ERROR_BER_DECODE = GM_ERROR_BASE - 49;
	public static final int GM_ERROR_INVALID_MAC = GM_ERROR_BASE - 50;
	public static final int GM_ERROR_INVALID_IBCPUBKEY = GM_ERROR_BASE - 51;
	public static final int GM_ERROR_PKCS7OBJ_READ_ORDER = GM_ERROR_BASE - 52;
	public static final int GM_ERROR_PKCS7OBJ_OPT_UNSUPPORTED = GM_ERROR_BASE - 53;
	public static final int GM_ERROR_CORRUPTED_FILE = GM_ERROR_BASE - 54;
	public static final int GM_ERROR_ALG_INTERNAL = GM_ERROR_BASE - 55;
	public static final int GM_ERROR_INVALID_IDDATA = GM_ERROR_BASE - 56;
	/**
	 * No constant here has the value -57; the list goes from -56 to -58.
	 */
	public static final int GM_ERROR_CORRUPTED_PRVKEY = GM_ERROR_BASE - 58;
	public static final int GM_ERROR_INVALID_TIME = GM_ERROR_BASE - 59;
	public static final int GM_ERROR_DEVICE_PIN = GM_ERROR_BASE - 60;
	public static final int GM_ERROR_INVALID_IBCPARAM_ATTR = GM_ERROR_BASE - 61;
	public static final int GM_ERROR_INVALID_PUBKEY_ATTR = GM_ERROR_BASE - 62;
	public static final int GM_ERROR_INVALID_PRVKEY_ATTR = GM_ERROR_BASE - 63;
	public static final int GM_ERROR_ENCODING = GM_ERROR_BASE - 64;
	public static final int GM_ERROR_INVALID_PARAM = GM_ERROR_BASE - 65;
	public static final int GM_ERROR_WIN_CRYPTO = GM_ERROR_BASE - 66;
	public static final int GM_ERROR_PRVKEYLIST_COUNT_OVERFLOW = GM_ERROR_BASE - 67;

	public static final int GM_ERROR_LOADING_PRVKEY = GM_ERROR_BASE - 68;
	public static final int GM_ERROR_ACTIVIATION_FAILED = GM_ERROR_BASE - 69;
	public static final int GM_ERROR_IBCKEYDEACTIVIATED = GM_ERROR_BASE - 70;
	public static final int GM_ERROR_LOADING_CERTIFICATE = GM_ERROR_BASE - 71;
	public static final int GM_ERROR_VALUE_NOTSET = GM_ERROR_BASE - 72;
	public static final int GM_ERROR_NETWORK_FAILURE = GM_ERROR_BASE - 73;
	public static final int GM_ERROR_ILLFORM_MSG = GM_ERROR_BASE - 74;
	public static final int GM_ERROR_UNKNOWN_POLICY = GM_ERROR_BASE - 75;
	public static final int GM_ERROR_CORRUPTED_POLICY = GM_ERROR_BASE - 76;
	public static final int GM_ERROR_INVALID_PUBKEYFILE = GM_ERROR_BASE - 77;
	public static final int GM_ERROR_SSS_WRONGLEN = GM_ERROR_BASE - 78;
	public static final int GM_ERROR_SSS_WRONGFORMAT = GM_ERROR_BASE - 79;
	public static final int GM_ERROR_SSS_RESTOREFAILED = GM_ERROR_BASE - 80;
	public static final int GM_ERROR_MISSING_PARAM = GM_ERROR_BASE - 81;
	public static final int GM_ERROR_VALUE_ALREADY_SET = GM_ERROR_BASE - 82;
	public static final int GM_ERROR_CERT_MISMATCH = GM_ERROR_BASE - 83;
	public static final int GM_ERROR_DEV_PARAM = GM_ERROR_BASE - 84;

	public static final int GM_ERROR_DEV_NOCONTAINER = GM_ERROR_BASE - 85;
	public static final int GM_ERROR_MISSING_DEV = GM_ERROR_BASE - 86;
	public static final int GM_ERROR_DATA_FORMAT = GM_ERROR_BASE - 87;
	public static final int GM_ERROR_POLICY_UNSUPPORTED = GM_ERROR_BASE - 88;
	public static final int GM_ERROR_AUTH_ATTR_UNSUPPORTED = GM_ERROR_BASE - 89;
	public static final int GM_ERROR_MISSING_CERT = GM_ERROR_BASE - 90;
	public static final int GM_ERROR_INVALID_VER = GM_ERROR_BASE - 91;
	public static final int GM_ERROR_INVALID_ATTR = GM_ERROR_BASE - 92;
	public static final int GM_ERROR_INVALID_PASSWD = GM_ERROR_BASE - 93;
	public static final int GM_ERROR_MSG_MODIFIED = GM_ERROR_BASE - 94;
	public static final int GM_ERROR_DEVICE_LOCKED = GM_ERROR_BASE - 95;

	public static final int GM_ERROR_STREAM_OPT = GM_ERROR_BASE - 96;
	public static final int GM_ERROR_MAIL_ANALYSE = GM_ERROR_BASE - 97;
	public static final int GM_ERROR_P7_CANCELED = GM_ERROR_BASE - 98;

	/**
	 * This group starts at -100; no constant has the value -99.
	 */
	public static final int GM_ERROR_NEED_MORE_DATA = GM_ERROR_BASE - 100;
	public static final int GM_ERROR_LACK_DATA_TO_VERIFY = GM_ERROR_BASE - 101;
	public static final int GM_ERROR_ALREADY_FINISHED = GM_ERROR_BASE - 102;
	public static final int GM_ERROR_VERIFYING_FAILURE = GM_ERROR_BASE - 103;
	public static final int GM_ERROR_SECRETOP_FAILURE = GM_ERROR_BASE - 104;

	public static final int GM_ERROR_CREATE_TMPFILE_FAILURE = GM_ERROR_BASE - 105;
	public static final int GM_ERROR_LOCK_FAILURE = GM_ERROR_BASE - 106;
	public static final int GM_ERROR_PRVKEY_REVOKED = GM_ERROR_BASE - 107;

	// 与认证相关的其他错误，如验证时间
	public static final int GM_ERROR_VERIFICATION_FAILED = GM_ERROR_BASE - 300;

	// 与身份密钥请求相关错误
	public static final int GM_ERROR_KEYREQT_INTERNAL = GM_ERROR_BASE - 200;
	public static final int GM_ERROR_KEYREQT_UNQUALIFIED = GM_ERROR_BASE - 201;
	public static final int GM_ERROR_KEYREQT_ILLFORMQUERY = GM_ERROR_BASE - 202;

	// 设备相关错误
	public static final int GM_ERROR_CONTAINER_EXIST = GM_ERROR_BASE - 500;
	/**
	 * Every code from -500 to -510 has its own constructor branch, and each of those texts starts
	 * with "DEV".
	 */
	public static final int GM_ERROR_DEVICE_FULL = GM_ERROR_BASE - 501;
	public static final int GM_ERROR_UNKNOWN = GM_ERROR_BASE - 502;
	public static final int GM_ERROR_DEVICE_NOTEXIST = GM_ERROR_BASE - 503;
	public static final int GM_ERROR_DEVICE_COMM = GM_ERROR_BASE - 504;
	public static final int GM_ERROR_DEVICE_OPEN = GM_ERROR_BASE - 505;
	public static final int GM_ERROR_DEVICE_AUTH = GM_ERROR_BASE - 506;
	public static final int GM_ERROR_SMSGATE_UNAVL = GM_ERROR_BASE - 507;
	public static final int GM_ERROR_LICENSE_NONE = GM_ERROR_BASE - 508;
	public static final int GM_ERROR_INVALID_LICENSE = GM_ERROR_BASE - 509;
	public static final int GM_ERROR_LICENSE_EXIST = GM_ERROR_BASE - 510;

	/**
	 * No constructor branch tests -8888, so a status of GM_ERROR_NOT_LOADED yields "-8888:
	 * GM_ERROR". Only XENGINE_NOT_LOADED (-4196) gets a not-loaded text.
	 */
	public static final int GM_ERROR_NOT_LOADED = GM_ERROR_BASE - 8888;

	// xbox密码卡
	public static final int SDR_ERROR_OFFSET = 1;
	/**
	 * SDR codes are the offset 1 plus 1 to 21, so SDR_UNKNOWERR is 2 and SDR_KEYERR is 22, and
	 * each has a constructor text starting with "SDR". The offset equals EYIBCLIB_SUCCESS (1), and
	 * no branch tests 1, so status 1 yields "1: GM_ERROR".
	 */
	public static final int SDR_UNKNOWERR = (SDR_ERROR_OFFSET + 1);
	public static final int SDR_NOTSUPPORT = (SDR_ERROR_OFFSET + 2);
	public static final int SDR_COMMFAIL = (SDR_ERROR_OFFSET + 3);
	public static final int SDR_HARDFAIL = (SDR_ERROR_OFFSET + 4);
	public static final int SDR_OPENDEVICE = (SDR_ERROR_OFFSET + 5);
	public static final int SDR_OPENSESSION = (SDR_ERROR_OFFSET + 6);
	public static final int SDR_PARDENY = (SDR_ERROR_OFFSET + 7);
	public static final int SDR_KEYNOTEXIST = (SDR_ERROR_OFFSET + 8);
	public static final int SDR_ALGNOTSUPPORT = (SDR_ERROR_OFFSET + 9);
	public static final int SDR_ALGMODNOTSUPPORT = (SDR_ERROR_OFFSET + 10);
	public static final int SDR_PKOPERR = (SDR_ERROR_OFFSET + 11);
	public static final int SDR_SKOPERR = (SDR_ERROR_OFFSET + 12);
	public static final int SDR_SIGNERR = (SDR_ERROR_OFFSET + 13);
	public static final int SDR_VERIFYERR = (SDR_ERROR_OFFSET + 14);
	public static final int SDR_SYMOPERR = (SDR_ERROR_OFFSET + 15);
	public static final int SDR_STEPERR = (SDR_ERROR_OFFSET + 16);
	public static final int SDR_FILESIZEERR = (SDR_ERROR_OFFSET + 17);
	public static final int SDR_FILENOEXIST = (SDR_ERROR_OFFSET + 18);
	public static final int SDR_FILEOFSERR = (SDR_ERROR_OFFSET + 19);
	public static final int SDR_KEYTYPEERR = (SDR_ERROR_OFFSET + 20);
	public static final int SDR_KEYERR = (SDR_ERROR_OFFSET + 21);

	/**
	 * Management codes count down from -4096, as the trailing comments show. None of them equals a
	 * GM_ or SDR_ value, so the constructor can tell the families apart by plain equality.
	 */
	public static final int 	XENGINE_MGMT_ERR_BASE 			= (-4096);	
	public static final int 	XENGINE_MGMT_ERR_NO_MEM  		= (XENGINE_MGMT_ERR_BASE-1);	//-4097
	public static final int 	XENGINE_MGMT_ERR_ARGUMENT   		= (XENGINE_MGMT_ERR_BASE-2);	//-4098
	public static final int 	XENGINE_MGMT_ERR_OTLS_CONTEXT          	= (XENGINE_MGMT_ERR_BASE-3);	//-4099
	public static final int 	XENGINE_MGMT_ERR_OTLS_CONNECT  	= (XENGINE_MGMT_ERR_BASE-4);		//-4100
	public static final int 	XENGINE_MGMT_ERR_FRONT_THREAD   	= (XENGINE_MGMT_ERR_BASE-5);	//-4101
	public static final int 	XENGINE_MGMT_ERR_PACKET_TYPE   	= (XENGINE_MGMT_ERR_BASE-6);	//-4102
	public static final int 	XENGINE_MGMT_ERR_NO_CONNECT    	= (XENGINE_MGMT_ERR_BASE-7);	//-4103
	public static final int 	XENGINE_MGMT_ERR_NO_RESPONSE    	= (XENGINE_MGMT_ERR_BASE-8);	//-4104
	public static final int 	XENGINE_MGMT_ERR_INVALID_PKT    	= (XENGINE_MGMT_ERR_BASE-9);	//-4105
	public static final int 	XENGINE_MGMT_ERR_SEND_FAIL	   	= (XENGINE_MGMT_ERR_BASE-10);	//-4106
	public static final int 	XENGINE_MGMT_ERR_INTERNAL			=(XENGINE_MGMT_ERR_BASE-11);	//-4107
	
	/**
	 * -4196 is the base minus 100, well past the last management code, -4107.
	 */
	public static final int XENGINE_NOT_LOADED= (XENGINE_MGMT_ERR_BASE - 100);	//-4196

	/**
	 * Fixed so that serialized instances, which include m_status and m_message, remain readable
	 * after this class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned only in the constructor; getStatus() returns it unchanged.
	 */
	private int m_status;
	/**
	 * Always of the form "<code>: <text>". It is assigned once in the constructor and is the only
	 * text this exception reports.
	 */
	private String m_message;

	/**
	 * The implicit super() passes no detail message. Each branch compares against a distinct
	 * value, so reordering the equality branches would not change any result. To describe another
	 * code, add one more equality test to the chain before the final else.
	 */
	public LORLEROException(int st) {
		m_status = st;
		// Prefix shared by every message. A status of -4097 gives "-4097: " followed by the
		// out-of-memory text.
		String sst = Integer.toString(m_status) + ": ";
		// The eleven management codes, -4097 through -4107, are tested first, each with its own
		// text.
		if(m_status == XENGINE_MGMT_ERR_NO_MEM)
		{
			m_message = sst+"内存不足";
		}
		else if(m_status == XENGINE_MGMT_ERR_ARGUMENT)
		{
			m_message = sst+"参数错误";
		}
		else if(m_status == XENGINE_MGMT_ERR_OTLS_CONTEXT)
		{
			m_message = sst+"OTLS环境错误";
		}
		else if(m_status == XENGINE_MGMT_ERR_OTLS_CONNECT)
		{
			m_message = sst+"OTLS连接错误";
		}
		else if(m_status == XENGINE_MGMT_ERR_FRONT_THREAD)
		{
			m_message = sst+"线程错误";
		}
		else if(m_status == XENGINE_MGMT_ERR_PACKET_TYPE)
		{
			m_message = sst+"数据包错误";
		}
		else if(m_status == XENGINE_MGMT_ERR_NO_CONNECT)
		{
			m_message = sst+"无连接";
		}
		else if(m_status == XENGINE_MGMT_ERR_NO_RESPONSE)
		{
			m_message = sst+"无响应";
		}
		else if(m_status == XENGINE_MGMT_ERR_INVALID_PKT)
		{
			m_message = sst+"无效的公钥类型";
		}
		else if(m_status == XENGINE_MGMT_ERR_SEND_FAIL)
		{
			m_message = sst+"发送出错";
		}
		else if(m_status == XENGINE_MGMT_ERR_INTERNAL)
		{
			m_message = sst+"内部错误";
		}
		else if(m_status == XENGINE_NOT_LOADED)
		{
			// Reached for -4196 only; the GM_ERROR_NOT_LOADED value -8888 does not match here.
			m_message = sst+"函数库未加载";
		}
		else if (m_status == GM_ERROR_CONTAINER_EXIST)
			m_message = sst + "DEV：容器已经存在";
		else if (m_status == GM_ERROR_DEVICE_FULL)
			m_message = sst + "DEV：设备已满";
		else if (m_status == GM_ERROR_UNKNOWN)
			m_message = sst + "DEV：未知设备错误";
		else if (m_status == GM_ERROR_DEVICE_NOTEXIST)
			m_message = sst + "DEV：设备不存在";
		else if (m_status == GM_ERROR_DEVICE_COMM)
			m_message = sst + "DEV：和设备通讯错误";
		else if (m_status == GM_ERROR_DEVICE_OPEN)
			m_message = sst + "DEV：打开设备设备";
		else if (m_status == GM_ERROR_DEVICE_AUTH)
			m_message = sst + "DEV：设备身份认证失败";
		else if (m_status == GM_ERROR_SMSGATE_UNAVL)
			m_message = sst + "DEV：SMS Gate 不存在";
		else if (m_status == GM_ERROR_LICENSE_NONE)
			m_message = sst + "DEV：未配置LICENSE或无有效LICENSE";
		else if (m_status == GM_ERROR_INVALID_LICENSE)
			m_message = sst + "DEV：无效的LICENSE";
		else if (m_status == GM_ERROR_LICENSE_EXIST)
			m_message = sst + "DEV：LICENSE已经存在";
		// SDR错误
		else if (m_status == SDR_UNKNOWERR)
			m_message = sst + "SDR：未知错误";
		else if (m_status == SDR_NOTSUPPORT)
			m_message = sst + "SDR：不支持的接口调用";
		else if (m_status == SDR_COMMFAIL)
			m_message = sst + "SDR：与设备通信失败";
		else if (m_status == SDR_HARDFAIL)
			m_message = sst + "SDR：运算模块无响应";
		else if (m_status == SDR_OPENDEVICE)
			m_message = sst + "SDR：打开设备失败";
		else if (m_status == SDR_OPENSESSION)
			m_message = sst + "SDR：创建会话失败";
		else if (m_status == SDR_PARDENY)
			m_message = sst + "SDR：无私钥使用权限";
		else if (m_status == SDR_KEYNOTEXIST)
			m_message = sst + "SDR：不存在的密钥调用";
		else if (m_status == SDR_ALGNOTSUPPORT)
			m_message = sst + "SDR：不支持的算法调用";
		else if (m_status == SDR_ALGMODNOTSUPPORT)
			m_message = sst + "SDR：不支持的算法模式调用";
		else if (m_status == SDR_PKOPERR)
			m_message = sst + "SDR：公钥运算失败";
		else if (m_status == SDR_SKOPERR)
			m_message = sst + "SDR：私钥运算失败";
		else if (m_status == SDR_SIGNERR)
			m_message = sst + "SDR：签名运算失败或访问密码错误或已无可用License";
		else if (m_status == SDR_VERIFYERR)
			m_message = sst + "SDR：验证签名失败";
		else if (m_status == SDR_SYMOPERR)
			m_message = sst + "SDR：对称算法运算失败";
		else if (m_status == SDR_STEPERR)
			m_message = sst + "SDR：多步运算步骤错误";
		else if (m_status == SDR_FILESIZEERR)
			m_message = sst + "SDR：文件长度超出限制";
		else if (m_status == SDR_FILENOEXIST)
			m_message = sst + "SDR：指定的文件不存在";
		else if (m_status == SDR_FILEOFSERR)
			m_message = sst + "SDR：文件起始位置错误";
		else if (m_status == SDR_KEYTYPEERR)
			m_message = sst + "SDR：密钥类型错误";
		else if (m_status == SDR_KEYERR)
			m_message = sst + "SDR：密钥错误";
		else if (m_status == GM_ERROR_INVALID_IBCPARAM)
			m_message = sst + "无效的IBC系统参数";
		else if (m_status == GM_ERROR_DATA_FORMAT)
			m_message = sst + "数据格式错误";
		else if (m_status == GM_ERROR_PRVKEY_REVOKED)
			m_message = sst + "私钥已经撤销";
		else if (m_status == GM_ERROR_VERIFICATION_FAILED)
			m_message = sst + "验证签名失败";
		else if (m_status > GM_ERROR_BASE - 1
				&& m_status < GM_ERROR_BASE - 600)
			m_message = sst + "未定义错误，请查看EYIBCException 中对应常量";
		else
			m_message = sst + "GM_ERROR";
	}

	/**
	 * Returns the code exactly as passed to the constructor, so callers can compare it with the
	 * constants above, including codes whose text is only "GM_ERROR".
	 */
	public int getStatus() {
		return m_status;
	}

	/**
	 * Overrides Throwable.getMessage(). Throwable's own detail message was never set, so this
	 * override supplies the text that toString() and printed stack traces show through
	 * getLocalizedMessage().
	 */
	public String getMessage() {
		return m_message;
	}
}
