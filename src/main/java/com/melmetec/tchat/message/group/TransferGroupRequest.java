/*
 * Asks to hand group gId over to user trsfUAId, carrying the current owner's password uPwd along
 * with the UAId and LoginParam the constructor reads from UserSession.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 群转让请求消息
 */
public class TransferGroupRequest extends WiMessage {

    private long UAId;            // 原群主Id
    /**
     * Returned unchanged by getuPwd; only toString masks it.
     */
    private String uPwd;          // 原群主密码
    private int gId;           // 群Id
    private int trsfUAId;      // 被转让用户的Id
    private LoginParam lgParam;   // 登陆参数信息

    /**
     * The password comes first in the argument list, ahead of the two ids; all three are stored
     * without checks.
     */
    public TransferGroupRequest(String uPwd, int gId, int trsfUAId) {
        super(1811);
        this.uPwd = uPwd;
        this.gId = gId;
        this.trsfUAId = trsfUAId;
        this.UAId = UserSession.getCurrentUAId(); // 当前用户的UAId值
        this.lgParam = UserSession.getLoginParam(); // 登陆参数信息
    }

    public long getUAId() {
        return UAId;
    }

    public void setUAId(long uAId) {
        UAId = uAId;
    }

    public String getuPwd() {
        return uPwd;
    }

    public void setuPwd(String uPwd) {
        this.uPwd = uPwd;
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public int getTrsfUAId() {
        return trsfUAId;
    }

    public void setTrsfUAId(int trsfUAId) {
        this.trsfUAId = trsfUAId;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    /**
     * Prints "******" for any non-null password, so uPwd "abc" shows as uPwd=******, and prints
     * "null" when uPwd is null; lgParam is left out, unlike the toString of the other requests.
     */
    @Override
    public String toString() {
        // 密码不输出明文
        return "TransferGroupRequest [UAId=" + UAId + ", uPwd=" + (uPwd == null ? null : "******")
                + ", gId=" + gId + ", trsfUAId=" + trsfUAId + "]";
    }
}
