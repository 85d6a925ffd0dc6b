package com.melmetec.tchat.constants;

/**
 * 消息体的编码
 * 
 */
public class Codes {

    /**
     * 请求编号
     * 
     * 
     */
    public static class RequestCodes {

        // 请求获得好友名单
        public final static String CODE_1 = "32120111";

        // 请求获得群信息
        public final static String CODE_2 = "32220211";

        // 请求加群验证
        public final static String CODE_3 = "32220212";

        // 请求加好友验证
        public final static String CODE_4 = "32220213";

        // 请求添加临时群组成员
        public final static String CODE_5 = "32220214";

        // 请求发送紧急通告
        public final static String CODE_6 = "32220215";

        // 请求帐号在线状态
        public final static String CODE_7 = "32220216";

        // 请求搜索联系人或群组
        public final static String CODE_8 = "32220311";

    }

    /**
     * 回复编号
     * 
     * 
     */
    public static class ReplyCodes {

        // 回复获得群信息
        public final static String FIRST_CODE = "32220611";

        // 回复紧急通告加群
        public final static String SECOND_CODE = "32220511";

    }

    /**
     * 状态编号
     * 
     * 
     */
    public static class StatusCodes {

        // 状体编号
        // 通知第三方在线状态
        public final static String STATUS_A = "32130101";

        // 在他处登陆
        public final static String STATUS_B = "31130102";

        // 设备重新登陆
        public final static String STATUS_C = "32130103";

        // 在线状态改变
        public final static String STATUS_D = "32130104";

        // 离线状态
        public final static String STATUS_E = "32130105";

        // 不支持的功能
        public final static String STATUS_F = "32130106";
        //接收者在线时离线同步消息是无消息体的
        public final static String STATUS_G = "32220411";
        //对方已停止同步 状态
        public final static String STATUS_H = "32220711";
    }

    /**
     * 通告代号
     * 
     * 
     */
    public static class NoticeCodes {

        // 上传手机状体通告
        public final static String CODE_A = "32100111";
        //强制下线
        public final static String CODE_B = "32220111";
        // 加好友申请响应
        public static final String CODE_C = "32220112";
    }

}
