/*
 * Holds a detail query for the red envelope whose rpId is given to the constructor, together with
 * the UAId and LoginParam read from UserSession at that moment. Those session values are a
 * one-time snapshot, so changing the session afterwards leaves an existing request unchanged
 * unless its setters are called.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * @brief 查询红包详情
 */
public class QueryRedEnvelopeDetailRequest extends WiMessage
{
    private long UAId;
    private int rpId;
    private LoginParam lgParam;
    
    public QueryRedEnvelopeDetailRequest (int rpId)
    {
        super(2566);
        this.rpId = rpId;
        UAId = UserSession.getUAId();
        lgParam = UserSession.getLoginParam();
    }

    public long getUAId()
    {
        return UAId;
    }

    public void setUAId(long uAId)
    {
        UAId = uAId;
    }

    public int getRpId()
    {
        return rpId;
    }

    public void setRpId(int rpId)
    {
        this.rpId = rpId;
    }


    public LoginParam getLgParam()
    {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam)
    {
        this.lgParam = lgParam;
    }

    @Override
    public String toString()
    {
        return "QueryRedEnvelopeDetailRequest [UAId=" + UAId + ", rpId=" + rpId + ", lgParam="
                + lgParam + "]";
    }
}
