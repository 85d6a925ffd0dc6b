/*
 * Holds the shared constants for the chat communication layer: message-type codes, SDK bind and
 * init status codes, timeouts, event codes, intent action strings, and keys for extras and
 * preferences. Every field of an interface is implicitly public static final. The primitive and
 * string-literal values are compile-time constants, so the compiler copies them into the code that
 * uses them, and a changed value only reaches that code once it is recompiled. downloadPath is the
 * exception, because it is computed when the interface is initialised.
 */
package com.melmetec.tchat.communication.constants;

import android.os.Environment;

public interface CommunicationConstants {
	
    //预约消息的时间间隔
    public static final long MSG_INTERVAL = 5*60*1000;
    
    /** * 收到SDk 服务消息返回成功 */
	public static final boolean MSG_RECEIVE_SDK_SUCESS = true;

	/** * 收到SDk 服务消息返回失败 */
	public static final boolean MSG_RECEIVE_SDK_FAIL = false;
	
    /**
     * 文本
     */
    public static final int MSG_TYPE_TEXT_PLAIN = 0;
    
    /**
     * 图片
     */
    public static final int MSG_TYPE_IMG = 1;
    
    /**
     * 语音
     */
    public static final int MSG_TYPE_AUDIO = 2;
    
    /**
     * These string codes number message types differently from the int MSG_TYPE_ values above; an
     * image is 1 there but "4" here, so a value from one set cannot stand in for the other.
     */
    public static final String TXT_VALUE = "1";
    
    public static final String AMR_VAULE = "2";
    
    public static final String IMAGE_VAULE = "4";
    
    public static final String FILE_VAULE = "5";
    
    /**
     * 默认值，用于判断本会话列表信息是否有未读消息
     */
    public static final boolean DEFAULT_REPLAY = false;
	
    /**
     * CommunicationMsgCacheMap passes this tag to Logger.debug, so its log lines can be filtered
     * on this string.
     */
    public static final String TAG = "CommunicationTAG";
    
    /**
     * Built from the external storage root once, when the class is initialised; a root of
     * /storage/emulated/0 gives /storage/emulated/0/MELMETEC/Tmessage, and the path is not
     * recomputed if storage changes later.
     */
    public static final String downloadPath = Environment.getExternalStorageDirectory().getPath()+"/MELMETEC/Tmessage";
    
    /**
     * Intents match on these exact strings, so a sender and a receiver must use the same constant;
     * a literal typed elsewhere would stop matching if a value here changed.
     */
    public static final String RestartTchatIntentAction = "RESTARTTCHAT_INTENTACTION";
    
    public static final String TChatKeepAliveIntentAction = "TCHAT_KEEPALIVE_INTENTACTION";
    
    public static final String ServiceKeepAliveIntentAction = "TCHATSERVICE_KEEPALIVE_INTENTACTION";
    
    public static final String CommunicationService_IntentAction = "START_COMMUNICATIONSERVICE_INTENTACTION";
    
    public static final String monitorService_IntentAction = "START_MONITORSERVICE_INTENTACTION";
    
    /**
     * 99 lies outside every type code defined above, so it cannot collide with a real message
     * type.
     */
    public static final int unkownType = 99;
    
	public static final int   ERR_DUPLICATE_LOGIN=122;
    
    public static final String BIND_PHONE = "bind_phone_number";
    
    public static final String BIND_SEQ = "bind_seq";
    
    /**
     * 最大的离线消息条数
     */
    public static final int Max_OutLine_Count = 2 ;
    
    /**
     * 默认绑定次数
     */
    public static final int BIND_COUNT = 3 ;
    
    /** 
     * 定时周期（毫秒）
     */
    public static final int timerPeriodTime = 20*1000;
	
	/**
	 * 定时去绑定
	 */
	public static final long SDK_AUTIBINDC_INTENTTIMER = 30l*1000;
	
	/**
     * 延时时间
     */
	public static final long SDK_EXP_TIME = 100l*1000;	
	
	/**
     * 服务启动之后默认的SDK连接状态
     */
	public static final int APP_BIND_STATUS_BINDING = 3 ;
	/** * SDK成功登录状态................sdk链接成功，并登录成功 */
	public static final int APP_BIND_STATUS_BOUND = 4;
	/** * SDK未登录成功状态..............sdk链接成功，未登录成功 */
	public static final int APP_BIND_STATUS_BOUND_NONE = 2;
	/** * SDK未链接成功状态..............SDK 未链接成功，需要链接 */
	public static final int APP_BIND_STATUS_LOGOUT = 6;
	
	/**
     * APP的绑定状态
     */
	public static final int APP_BIND_STATUS_DUPLICATE = 5 ;
	
	/**
     * APP的初始化状态
     */
	public static final int APP_INIT_STATUS_INITED = 1 ;
	
	/**
	 * This and APP_INIT_STATUS_INITED (1) are the two init states; they are kept apart from the
	 * APP_BIND_STATUS_ codes, which use 2 to 6.
	 */
	public static final int APP_INIT_STATUS_NONE = 0 ;
	
	/**
	 * 发送消息失败提示码: 本地SDK 发送失败
	 */
	public static final int SEND_SDK_FAILED = -1;
	
	/**
	 * SDK事物错误的原因
	 */
	public static final String SDK_ERROR_REASON = "sdk_error_code" ;
	
	/**
	 * 发送消息失败提示码: 服务器返回消息失败
	 */
	public static final int SEND_SERVER_FAILED = -2;
	
	/**
	 * SDK未初始化成功事物错误的编码
	 */
	public static final int ERROR_SDK_BIND = -1 ;
	
	/**
	 * These key names differ from the mstpHost and mstpPort property names that WiParam reads, so
	 * the two sets are not interchangeable.
	 */
	public static final String PARAMETER_K_SERVER_HOST = "server-host";
	public static final String PARAMETER_K_SERVER_PORT = "server-port";
	
	/**
     * SDK初始化状态码
     */
	public static final String SDK_STATUS = "sdk_status_code" ;
	
	/**
     * SDK初始化状态为成功
     */
	public static final int SDK_INIT_SUCCESS = 0 ;
	
	/**
     * SDK初始化状态为失败
     */
	public static final int SDK_ERROR_DEAULT = 0 ;
	
	/**
     * SDK广播的消息为SDK初始化
     */
	public static final String ACTION_SDK_STATUS_BROADCAST = "sdk_status_chanage" ;
	
	/**
     * SDK广播的消息为SDK 成员状态的变化
     */
	public static final String ACTION_ACTIVE_MEMBER_BROADCAST = "ACTIVE_MEMBER" ;
	
	/**
     * SDK消息发送超时时间
     */
	public static final int  SDK_MSG_EXP_TIME = 120 ;
	
    /**
     * 文件传输的超时时间为5分钟
     */
	public static final int  FILE_TIMEOUT = 300000;
	
	/**
     * 系统的超时时间为2分钟
     */
	public static final int  TIMEOUT = 2*60*1000;
    
    /**
     * SDK发送事件代码
     */
	public static final int EVENT_INVALIDETYPE = 0;
    /**
     * The event codes are not contiguous: 10, 13 and 15 to 29 are unused, so code should compare
     * against these names rather than loop over a numeric range.
     */
    public static final int EVENT_SEND = 1;
    public static final int EVENT_SEND_CHAT_MESSAGE = 2;
    public static final int EVENT_DOWNLOAD_ATTACHMENT_MESSAGE = 3;
    public static final int EVENT_UPLOAD_ATTACHMENT_MESSAGE = 4;
    public static final int EVENT_SEND_DOWNLOAD_RAW_FILE = 5;
    public static final int EVENT_GET_SERVER_MESSAGE = 6;
    public static final int EVENT_SEND_UPLOAD_PERSONALPICTURE_MESSAGE = 7;
    public static final int EVENT_CANCEL_UPLOAD_ATTACHMENT = 8;
	public static final int EVENT_CANCEL_DOWNLOAD_ATTACHMENT = 9;
	public static final int EVENT_SEND_HASREADMSG = 11;
	public static final int EVENT_SEND_REVOKEMSG = 12;
	public static final int EVENT_SEND_FIRECHATMSGACK_MESSAGE = 14;
	/**
	 * 30 stands apart from the 0 to 14 block, so a range check on the lower codes would not cover
	 * it.
	 */
	public static final int EVENT_SEND_HTTPMODEL = 30;
	/**
	 * SDK事件类型
	 */
	public static final String EXT_SDK_KEY = "PTId";
}
