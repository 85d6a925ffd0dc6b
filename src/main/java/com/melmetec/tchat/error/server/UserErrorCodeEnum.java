/*
 * Enumerates account and login errors with codes from 101 to 126, each carrying the message shown
 * to the user through getMsg.
 */
package com.melmetec.tchat.error.server;

/** 
* @ClassName: UserErrorCodeEnum 
* @Description: 用户服务错误代码 
*  
*/

public enum UserErrorCodeEnum {

    /**
     * Codes 101 and 102 also appear in the client-operation enum, so a code alone does not
     * identify which enum it came from.
     */
    ERR_USER_REGISTERED(101, "用户已注册"),

    ERR_USER_UNREGISTER(102, "用户未注册"),

    ERR_USER_LOCKED(103, "账号已锁定，明天再试或联系管理员后台解锁"),

    ERR_USER_NOT_EXIST(104, "用户不存在"),

    ERR_USER_EXIST(105, "用户已存在"),

    ERR_PHONE_PWD_ERROR(106, "密码错误,超过5次当日将被锁定"),

    ERR_AUTH_CODE_ERROR(107, "验证码错误"),

    ERR_AUTH_CODE_OVERTIME(108, "验证码超时,需重新获取"),

    ERR_CAN_NOT_RESETPWD(109, "用户没有重置密码权限,请联系管理员"),

    ERR_NEED_CODE(121, "检测到登录终端设备不一致,点击获取验证码"),

    /**
     * Code 120 is declared after 121, so declaration order and ordinal do not follow code order.
     */
    ERR_CAN_NOT_GET_MSTPID(120, "获取MSTPID为空"),

    ERR_NO_LOGIN(122, "用户被T,请重新登录!"),

    ERR_NO_ANSWER(123, "没有设置密保，请先设置"),
    
    ERR_NO_PASSWORD_PROTECT_QUEST(124, "密保答案错误,超过5次当日将被锁定"),
    
    ERR_NO_PASSWORD_PROTECT_QUEST_FIVE(125, "密保答案输入错误达5次，无法获取密保问题，请明天重试！"),
    
    ERR_ANSWER_LOCK_ERR(126, "密保问题锁定");

    private String msg;

    private int code;

    private UserErrorCodeEnum(int code, String msg) {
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
