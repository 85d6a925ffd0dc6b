/*
 * Holds the parameters of a query for red envelopes sent by the current user. UAId and LoginParam
 * come from UserSession at construction. cpyId stays 0 until setCpyId is called.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class QuerySendRedEnvelopeListRequest extends WiMessage
{
    private long UAId;
    private int cpyId;
    private LoginParam lgParam;

    public QuerySendRedEnvelopeListRequest ()
    {
        super(2564);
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

    public int getCpyId()
    {
        return cpyId;
    }

    public void setCpyId(int cpyId)
    {
        this.cpyId = cpyId;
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
        // Unlike the other request classes, this string leaves out lgParam.
        return "QuerySendRedEnvelopeListRequest [UAId=" + UAId + ", cpyId=" + cpyId + "]";
    }
}
