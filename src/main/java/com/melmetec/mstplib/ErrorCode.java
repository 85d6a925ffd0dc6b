package com.melmetec.mstplib;

/**
 * 描述: 错误码定义类.
 */
public class ErrorCode {

    //-------------成功------------------
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    //---------录屏相关错误码-----------
    /**
     * 录屏参数错误
     */
    public static final int ERR_GROUP_PARAM = -1;
    /**
     * 录屏http错误
     */
    public static final int ERR_GROUP_HTTP = -2;

    //-------------以下原因引发的错误------------------
    /**
     * 网络类错误，-100到-199
     */
    public static final int ERR_NETWORK_ERROR = -100;
    /**
     * 请求超时
     */
    public static final int ERR_REQUEST_TIMEOUT = -101;
    /**
     * 服务器忙
     */
    public static final int ERR_SERVER_BUSY = -102;
    /**
     * 内部服务错误
     */
    public static final int ERR_SERVICE_FAIL = -103;
    /**
     * 服务器错误 服务器相应出错
     */
    public static final int ERR_SERVER_ERROR = -104;

    //---------服务错误-----------
    /**
     * 写存储失败
     */
    public static final int ERR_WRITE_STORAGE = -105;
    /**
     * 读存储失败
     */
    public static final int ERR_READ_STORAGE = -106;
    /**
     * 版本错误
     */
    public static final int ERR_SDK_VERSION = -107;
    /**
     * 相应数据解析错误
     */
    public static final int ERR_DATA_PARSE = -108;
    /*
     * 操作被取消
     */
    public static final int ERR_OPERATION_CANCELED = -109;
    /**
     * 找不到目录
     */
    public static final int ERR_FILE_DIR_NOT_FOUND = -110;
    /**
     * 没有读写权限
     */
    public static final int ERR_NO_READ_AND_WRITE_ACCESS = -111;
    /**
     * json解析失败
     */
    public static final int ERR_JSON_PARSE_FAIL = -112;
    /**
     * json生成失败
     */
    public static final int ERR_JSON_WRITE_FAIL = -113;
    /**
     * 网络切换中
     */
    public static final int ERR_NET_WORK_CHANGE = -114;
    /**
     * 数据服务器推送空数据
     */
    public static final int ERR_NO_DATA = -115;
    /**
     * 数据解析错误
     */
    public static final int ERR_DATA_FORMAT = -116;
    /**
     * 获取IBC返回数据为空
     */
    public static final int ERR_IBC_FAILURE = -150;

    //---------参数和业务逻辑错误-----------
    /**
     * 未知错误
     */
    public static final int ERR_UNKNOW_ERROR = -199;
    /**
     * SDK内部错误
     */
    public static final int ERR_SDK_INTERNAL_ERROR = -198;
    /**
     * 非法appid
     */
    public static final int ERR_INVALID_APPID = -200;
    /**
     * 参数错误
     */
    public static final int ERR_PARAM_ERROR = -201;
    /**
     * 用户不存在
     */
    public static final int ERR_ID_NOT_EXISTS = -202;
    /**
     * 用户被禁用
     */
    public static final int ERR_USER_FORBINDDEN = -203;
    /**
     * 未进行初始化操作
     */
    public static final int ERR_NOT_INITIALIZED = -204;
    /**
     * 已执行过初始化操作
     */
    public static final int ERR_DUP_INITIALIZED = -205;
    /**
     * 重复登录
     */
    public static final int ERR_DUPLICATE_LOGIN = -206;
    /**
     * 验证失败
     */
    public static final int ERR_AUTH_FAIL = -207;
    /**
     * 令牌失效
     */
    public static final int ERR_AUTH_EXPIRE = -208;
    /**
     * 字符串长度超过规定限制
     */
    public static final int ERR_LENGTH_EXCEED = -209;
    /**
     * 输入的缓冲区太小不足以容纳数据
     */
    public static final int ERR_SMALL_BUFFER = -210;
    /**
     * 客户端创建失败
     */
    public static final int ERR_CLIENT_INSTANCE = -211;
    /**
     * 被当前账号的其他id踢下线
     */
    public static final int ERR_KICKOUT_BY_APPSERVER = -212;
    /**
     * 未登录
     */
    public static final int ERR_NOT_LOGIN = -213;
    /**
     * 正在登出
     */
    public static final int ERR_IS_LOGOUTING = -214;
    /**
     * 文件不存在
     */
    public static final int ERR_FILE_NOT_EXISTS = -402;


    //---------------以下原因引发的错误-----------------
    /**
     * 下载失败
     */
    public static final int ERR_DOWNLOAD_FAIL = -401;
    /**
     * 缓存失败
     */
    public static final int ERR_FILE_EXISTS = -403;
    /**
     * 上传失败
     */
    public static final int ERR_UPLOAD_FAIL = -404;
    /**
     * 发送消息失败
     */
    public static final int ERR_SEND_MESSAGE_FAIL = -301;
    /**
     * 创建讨论组失败
     */
    public static final int ERR_CREATEGROUP_FAIL = -500;

    /**
     * 未初始化声旺引擎
     */
    public static final int ERR_ENGINE_NOT_EXISTS = -600;
    /**
     * 声旺引擎调用返回错误
     */
    public static final int ERR_ENGINE_RETURN_ERROR = -601;
    /**
     * 无法获取callId
     */
    public static final int ERR_CANNOT_GET_CALLID = -602;
    /**
     * 对端挂断、用户挂断
     */
    public static final int ERR_PEER_HANGUP = -603;
    /**
     * 呼叫超时
     */
    public static final int ERR_CALLING_TIMEOUT = -604;
    /**
     * 用户挂断
     */
    public static final int ERR_MYSELF_HANGUP = -605;
    /**
     * 用户忙
     */
    public static final int ERR_USER_BUSY = -606;
    /**
     * 通话已存在
     */
    public static final int ERR_CALL_EXIST = -607;
    /**
     * 呼叫者超时未响应挂机
     */
    public static final int ERR_CALLED_TIMEOUT = -608;
    /**
     * RTC调用即时通信失败
     */
    public static final int ERR_RTC_ERROR = -609;
    /**
     * 用户拒绝接听
     */
    public static final int ERR_REJECT_BY_USER = -610;
    /**
     * 操作系统版本过低
     */
    public static final int ERR_OS_VERSIION_LOW = -611;
}
