/*
 * Holds the fields of message 2357. The user to unlock and the company come from the caller, and
 * the acting user's id and login parameters are read from UserSession once, at construction. The
 * constructor takes the target user id before the company id, which is the reverse of the password
 * reset request's order.
 */
package com.melmetec.tchat.message.company;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 请求解锁公司用户（平台）
 */
public class UnlockCompanyUserRequest extends WiMessage {

    /**
     * 平台用户编号
     */
    private long UAId;

    /**
     * 公司编号
     */
    private int cpyId;

    /**
     * 被解锁用户编号
     */
    private long ulkUAId;

    /**
     * 平台用户登陆参数
     */
    private LoginParam lgParam;

    public UnlockCompanyUserRequest(long ulkUAId, int cpyId){
        super(2357);

        this.cpyId  = cpyId;
        this.ulkUAId = ulkUAId;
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

    public long getUlkUAId() {
        return ulkUAId;
    }

    public void setUlkUAId(long ulkUAId) {
        this.ulkUAId = ulkUAId;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        // Prints the three ids only; lgParam is not part of this text.
        return "UnlockCompanyUserRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", ulkUAId=" + ulkUAId + "]";
    }
}
