/*
 * Carries cpyId and lAddrVersion with the session's UAId and lgParam, passing 1040 to WiMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

public class UpdateContactBookListRequest extends WiMessage {
    private long UAId;
    private int cpyId;
    private int lAddrVersion;
    private LoginParam lgParam;

    public UpdateContactBookListRequest(int cpyId, int lAddrVersion) {
        super(1040);
        this.cpyId = cpyId;
        this.lAddrVersion = lAddrVersion;
        // These two values are read from UserSession in the constructor body, after the caller's
        // values are stored. The effect matches a field initializer: a snapshot taken when the
        // request is built.
        this.UAId = UserSession.getUAId();
        this.lgParam = UserSession.getLoginParam();
    }

    public int getCpyId() {
        return cpyId;
    }

    /**
     * The setter is spelled setCpyID, with a capital D, unlike the getter getCpyId.
     */
    public void setCpyID(int cpyId) {
        this.cpyId = cpyId;
    }

    public int getlAddrVersion() {
        return lAddrVersion;
    }

    public void setlAddrVersion(int lAddrVersion) {
        this.lAddrVersion = lAddrVersion;
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long UAId) {
        this.UAId = UAId;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "UpdateContactBookListRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", lAddrVersion=" + lAddrVersion + ", lgParam=" + lgParam + "]";
    }

}
