/*
 * Names the string keys under which values are stored in and read from MemoryCache, and the two
 * storage types a key can map to. CacheParamRegistry decides per key which type applies, and any
 * key it does not list is local. MemoryCache.getValue reads USER_ID, LOGIN_PARAM and TOKEN from
 * the saved login data instead of the cache.
 */
package com.melmetec.tchat.management.cache;

public interface CacheKeys
{
    
	/**
	 * Interface constants are implicitly public, static and final, so the classes that implement
	 * this interface use them unqualified.
	 */
	public final static String USER_PASSWORD = "userPassword";
	//userId
    public final static String USER_ID = "userId";
    //kxID
    public final static String KX_ID = "kxID";
    //lgParam
    public final static String LOGIN_PARAM = "lgParam";
    //userPhone
    public final static String USER_PHONE = "userPhone";
    //keyList
    public final static String KEY_LIST = "keyList";
    //lastOSInfo
    public final static String LAST_OS_INFO = "lastOSInfo";
    //guest
    public final static String GUEST = "guest";
    //requestBigPhoto
    public final static String REQUEST_BIG_PHOTO = "requestBigPhoto";
    //requestSmallPhoto
    public final static String REQUEST_SMALL_PHOTO = "requestSmallPhoto";
    //DownloadUserInfoRequest
    public final static String DOWNLOAD_USER_INFO_REQUEST = "DownloadUserInfoRequest";
    //DownloadDeviceList
    public final static String DOWNLOAD_DEVICE_LIST = "DownloadDeviceList"; 
    //SDKLogsPath
    public final static String SDK_LOGS_PATH = "SDKLogsPath";
    //SilicUserMap
    public final static String SILIC_USER_MAP = "SilicUserMap";
    //chatMsgList
    public final static String CHAT_MESSAGES_LIST = "ChatMessagesList";
    //ConvertUrl
    public final static String CONVERT_CHAT_MESSAGE_URL = "ConvertChatMessageUrl";  
    
    
    /**
     * 设置缓存的类型（等于1代表将要放在paramCache里面的全局变量，如果2代表将要放在objectCache里面的局部变量）
     */    
    public final static int PARAM_TYPE_GLOBAL = 1;  //paramCache  
    /**
     * The local type is also what CacheParamRegistry returns for any key it does not list, such as
     * CHAT_MESSAGES_LIST.
     */
    public final static int PARAM_TYPE_LOCAL = 2;  //objectCache
    
	//			*************全局******************            *********内存global"*****************
    //ChatServer IP
    public final static String SERVER_HOST = "ServerHost";
    //ChatServer Port
    public final static String SERVER_PORT = "ServerPort";
    //HttpServer IP
    public final static String HTTP_HOST = "HttpHost";
    //HttpServer Port
    public final static String HTTP_PORT = "HttpPort";
    //MstpServerPublicKey
    public final static String MSTP_SERVER_PUBLIC_KEY = "MstpServerPublicKey";
    //HttpServerPublicKey
    public final static String HTTP_SERVER_PUBLIC_KEY = "HttpServerPublicKey";
    /**
     * Registered as global; HTTP_HOST and HTTP_PORT are not in the registry, so unlike SERVER_HOST
     * and SERVER_PORT they fall to the local type.
     */
    public final static String OA_HTTP_HOST = "OAHttpHost";
    //deviceWidth
    public final static String DEVICE_WIDTH = "deviceWidth";
    //deviceHeight
    public final static String DEVICE_HEIGHT = "deviceHeight";
    //deviceDensity
    public final static String DEVICE_DENSITY = "deviceDensity";
    //TOKEN
    public final static String TOKEN = "token";
    //SESSION
    public final static String SESSION = "session";
    //SEQ
    public final static String SEQ = "seq";
    //REGISTER_REQUEST
    public final static String REGISTER_REQUEST = "registerRequest";
    //KEY_INFO
    public final static String KEY_INFO = "KeyInfo";
    //UAID
    public final static String UAID = "UAID";    
    //COMPANY_ID
    public final static String COMPANY_ID = "CompanyId";
    
    //USER_NAME
    public final static String USER_NAME = "userName";
    //LoginRequest  
    public final static String LOGIN_REQUEST = "loginRequest";
    
}
