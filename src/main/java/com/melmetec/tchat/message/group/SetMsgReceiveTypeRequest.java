/*
 * Sets how the current user receives group gId's messages, sending gMsgType together with the UAId
 * and LoginParam the constructor reads from UserSession.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 设置群组接受消息方式请求
 */
public class SetMsgReceiveTypeRequest extends WiMessage {

    private long UAId;          // 当前用户Id
    private int gId;            // 群Id
    /**
     * The allowed values are not defined in this class; whatever int the caller passes is stored
     * unchanged.
     */
    private int gMsgType;       // 群消息接收方式
    private LoginParam lgParam; // 登陆参数信息

    public SetMsgReceiveTypeRequest(int gId, int gMsgType) {
        super(1801);
        this.gId = gId;
        this.gMsgType = gMsgType;
        // The session values are read once here; a later call to setUAId or setLgParam overrides
        // them.
        this.UAId = UserSession.getCurrentUAId(); // 当前用户的UAId值
        this.lgParam = UserSession.getLoginParam(); // 登陆参数信息
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long uAId) {
        UAId = uAId;
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public int getgMsgType() {
        return gMsgType;
    }

    public void setgMsgType(int gMsgType) {
        this.gMsgType = gMsgType;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "SetMsgReceiveTypeRequest [UAId=" + UAId + ", gId=" + gId
                + ", gMsgType=" + gMsgType + ", lgParam=" + lgParam + "]";
    }

}
