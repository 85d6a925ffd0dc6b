/*
 * Asks to change group gId's level to upGLevel for the current user, whose UAId and LoginParam the
 * constructor reads from UserSession at creation.
 */
package com.melmetec.tchat.message.group;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.util.UserSession;

/**
 * 修改群等级请求实体对象
 */
public class UpdateGroupLevelRequest extends WiMessage {

    private long UAId;             // 当前用户的UAId值
    private int gId;            // 群Id
    /**
     * The new level is stored as given; no range is checked here, so 0 or a negative value is
     * kept.
     */
    private int upGLevel;       // 更新的群级别
    private LoginParam lgParam;    // 登陆参数信息

    public UpdateGroupLevelRequest(int gId, int upGLevel) {
        super(1808);
        this.gId = gId;
        this.upGLevel = upGLevel;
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

    public int getUpGLevel() {
        return upGLevel;
    }

    public void setUpGLevel(int upGLevel) {
        this.upGLevel = upGLevel;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    @Override
    public String toString() {
        // Includes lgParam through string concatenation, so it prints "null" if the session gave
        // none or setLgParam(null) was called.
        return "UpdateGroupLevelRequest [UAId=" + UAId + ", gId=" + gId
                + ", upGLevel=" + upGLevel + ", lgParam=" + lgParam + "]";
    }
}
