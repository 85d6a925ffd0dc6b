/*
 * Asks to silence or unsilence one member, setSUAId, in group gId on behalf of the current user,
 * whose UAId and LoginParam the constructor reads from UserSession.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 设置群组中用户的禁言请求消息
 */
public class SetGroupUSilenceRequest extends WiMessage {

    private long UAId;            // 当前用户Id
    private int gId;             // 群Id
    /**
     * Declared int although UserInfor.getUAId returns a long, so passing a member's id here needs
     * an explicit narrowing cast.
     */
    private int setSUAId;        // 被禁言用户Id
    /**
     * Uses the same 1/0 encoding as UserInfor.isSilc, so a member's current flag can be flipped
     * with 1 - isSilc to build a toggle request, for example 1 becomes 0.
     */
    private int isSilc;          // 1:禁言   0:取消禁言
    private LoginParam lgParam;  // 登陆参数信息

    /**
     * The arguments are stored without checks; an isSilc other than 0 or 1 is kept as given.
     */
    public SetGroupUSilenceRequest(int gId, int setSUAId, int isSilc) {
        super(1813);
        this.gId = gId;
        this.setSUAId = setSUAId;
        this.isSilc = isSilc;
        this.UAId = UserSession.getCurrentUAId();
        this.lgParam = UserSession.getLoginParam();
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

    public int getSetSUAId() {
        return setSUAId;
    }

    public void setSetSUAId(int setSUAId) {
        this.setSUAId = setSUAId;
    }

    public int getIsSilc() {
        return isSilc;
    }

    public void setIsSilc(int isSilc) {
        this.isSilc = isSilc;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "SetGroupUSilenceRequest [UAId=" + UAId + ", gId=" + gId
                + ", setSUAId=" + setSUAId + ", isSilc=" + isSilc
                + ", lgParam=" + lgParam + "]";
    }

}
