/*
 * Builds the request to leave group gId; the constructor reads the current UAId and LoginParam
 * from UserSession once, so the request carries whatever the session held when it was created.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 退出群组请求消息
 */
public class QuitGroupRequest extends WiMessage {

    private long UAId;                  // 当前用户UAId
    private int gId;                    // 退出群的群Id
    private LoginParam lgParam;         // 登陆参数信息

    /**
     * Only gId comes from the caller; setUAId and setLgParam can later replace the values taken
     * from the session.
     */
    public QuitGroupRequest(int gId) {
        super(1796);
        this.gId = gId;
        this.UAId = UserSession.getCurrentUAId(); // 当前用户的UAId值
        this.lgParam = UserSession.getLoginParam(); // 登陆参数信息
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

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        return "QuitGroupRequest [UAId=" + UAId + ", gId=" + gId
                + ", lgParam=" + lgParam + "]";
    }
}
