/*
 * Request message built with type 2817 that carries a user's answer to a meeting invitation: the
 * meeting id, the result value and a feedback text. The constructor also copies the current user's
 * UAId and login parameters from UserSession at creation time, so a request built before a login
 * change keeps the old values unless the setters overwrite them.
 */
package com.melmetec.tchat.message.metting;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class MeettingInviteResultRequest extends WiMessage {
    private long UAId;
    private int mId;
    private int inviteResult;
    private String feedback;
    private LoginParam lgParam;
    public MeettingInviteResultRequest(int mId,
            int inviteResult, String feedback) {
        super(2817);
        this.mId = mId;
        this.inviteResult = inviteResult;
        this.feedback = feedback;
        UAId =UserSession.getUAId();
        lgParam = UserSession.getLoginParam();
    }
    
    public long getUAId() {
        return UAId;
    }
    public void setUAId(long uAId) {
        UAId = uAId;
    }
    
    public int getmId() {
        return mId;
    }
    public void setmId(int mId) {
        this.mId = mId;
    }
    public int getInviteResult() {
        return inviteResult;
    }
    public void setInviteResult(int inviteResult) {
        this.inviteResult = inviteResult;
    }
    public String getFeedback() {
        return feedback;
    }
    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "MeettingInviteResultRequest [UAId=" + UAId + ", mId=" + mId
                + ", inviteResult=" + inviteResult + ", feedback=" + feedback
                + ", lgParam=" + lgParam + "]";
    }
    
    
    
}
