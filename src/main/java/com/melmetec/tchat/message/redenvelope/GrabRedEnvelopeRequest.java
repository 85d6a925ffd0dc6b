/*
 * Holds a grab request for one red envelope. The constructor reads UAId and LoginParam from
 * UserSession once, so a later session change is not reflected. rpId stays 0 until setRpId is
 * called.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * @brief 抢红包
 */
public class GrabRedEnvelopeRequest extends WiMessage
{
    private long UAId;
    private int rpId;
    private LoginParam lgParam;
    
    public GrabRedEnvelopeRequest ()
    {
        super(2563);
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
        return "GrabRedEnvelopeRequest [UAId=" + UAId + ", rpId=" + rpId + ", lgParam=" + lgParam
                + "]";
    }
}
