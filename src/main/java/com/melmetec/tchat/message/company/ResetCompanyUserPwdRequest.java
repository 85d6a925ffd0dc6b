/*
 * Holds the fields of message 2356, which is passed to the WiMessage constructor. The company and
 * the user whose password is to be reset come from the caller. The acting user's id and login
 * parameters are read from UserSession. Every field has a setter, so any value can be overwritten
 * after construction.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 请求重置公司用户密码（平台）
 */
public class ResetCompanyUserPwdRequest extends WiMessage {

    /**
     * 平台用户编号
     */
    private long UAId;

    /**
     * 公司编号
     */
    private int cpyId;

    /**
     * 被重置者用户编号
     */
    private long rstUAId;

    /**
     * 平台用户登陆参数
     */
    private LoginParam lgParam;

    public ResetCompanyUserPwdRequest(int cpyId, long rstUAId){
        super(2356);

        this.cpyId  = cpyId;
        this.rstUAId = rstUAId;
        // Session values are read only once, here, so a request that is already built keeps the id
        // and login parameters from that moment even if the session changes later.
        this.UAId  = UserSession.getUaId();
        this.lgParam  = UserSession.getLoginParam();
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long UAId) {
        this.UAId = UAId;
    }

    public int getCpyId() {
        return cpyId;
    }

    public void setCpyId(int cpyId) {
        this.cpyId = cpyId;
    }

    public long getRstUAId() {
        return rstUAId;
    }

    public void setRstUAId(long rstUAId) {
        this.rstUAId = rstUAId;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "ResetCompanyUserPwdRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", rstUAId=" + rstUAId + ", lgParam=" + lgParam + "]";
    }
}
