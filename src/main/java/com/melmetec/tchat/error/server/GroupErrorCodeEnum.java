/*
 * Defines group-chat service errors with consecutive codes 200 through 208, each bound to a fixed
 * message returned by getMsg.
 */
package com.melmetec.tchat.error.server;

/**
 * 
 * @ClassName: GroupErrorCodeEnum
 * @Description: 群组服务错误代码
 */

public enum GroupErrorCodeEnum {
    ERR_CREATE_GROUP(200, "创建群组失败"),
    ERR_GROUPID_NO_EXIST(201, "群组ID不存在"),
    ERR_GROUPUSER_NO_EXIST(202, "群组成员不存在"),
    ERR_GROUPUSER_NOTINCOMP(203, "创建群组时，创建者USRID和Compid不符合"),
    ERR_GROUP_USER_MORE(204, "群组人员超过最大值"),
    /**
     * Codes 205 and 206 separate permission failures: only a group manager may add members, and
     * only the creator may remove them.
     */
    ERR_GROUP_NOT_MANAGER(205, "用户非群管理员，无法添加成员"),
    ERR_GROUP_NOT_CREATER(206, "用户非会话组创建者，无法删除成员"),
    ERR_GROUP_RECIVE_STATUS_NO_EXIST(207, "消息接收状态不存在"),
    ERR_GROUP_DO_NOT_SUPPORT_SPECIAL_CHAR(208, "不支持表情或特殊字符");
    private String msg;

    private int code;

    private GroupErrorCodeEnum(int code, String msg) {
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
