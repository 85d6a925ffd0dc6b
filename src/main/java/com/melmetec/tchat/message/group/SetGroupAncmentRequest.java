/*
 * Carries a new announcement text gAncment for group gId. Unlike the other requests here, its
 * constructor does not read UserSession: UAId stays 0 and lgParam stays null until setUAId and
 * setLgParam are called, so callers must set both explicitly.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;

/**
 * 设置群公告请求消息
 */
public class SetGroupAncmentRequest extends WiMessage {

    private long UAId;            // 用户Id
    private int gId;              // 群Id
    private String gAncment; // 群公告
    private LoginParam lgParam;   // 登陆参数信息

    public SetGroupAncmentRequest(int gId,String gAncment) {
        super(1798);
        this.gId = gId;
        // The text is stored as passed; null or empty announcements are not rejected here.
        this.gAncment = gAncment;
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

    public String getgAncment() {
        return gAncment;
    }

    public void setgAncment(String gAncment) {
        this.gAncment = gAncment;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "SetGroupAncmentRequest [UAId=" + UAId + ", gId=" + gId
                + ", gAncment=" + gAncment + ", lgParam=" + lgParam + "]";
    }
}
