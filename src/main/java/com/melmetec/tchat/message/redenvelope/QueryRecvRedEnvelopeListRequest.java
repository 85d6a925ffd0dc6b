/*
 * Holds the parameters of a query for the current user's received red envelopes within one
 * company. UAId and LoginParam are taken from UserSession when the object is built, and cpyId
 * comes from the caller. The setters can overwrite any of them before the request is used.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * @brief 查询收到的红包列表
 */
public class QueryRecvRedEnvelopeListRequest extends WiMessage {
    private long UAId;
    private int cpyId;
    private LoginParam lgParam;

    public QueryRecvRedEnvelopeListRequest(int cpyId) {
        super(2565);
        this.UAId = UserSession.getUAId();
        lgParam = UserSession.getLoginParam();
        this.cpyId = cpyId;
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long uAId) {
        UAId = uAId;
    }

    public int getCpyId() {
        return cpyId;
    }

    public void setCpyId(int cpyId) {
        this.cpyId = cpyId;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "QueryRecvRedEnvelopeListRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", lgParam="
                + lgParam + "]";
    }

}
