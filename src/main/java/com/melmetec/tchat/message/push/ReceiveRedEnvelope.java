/*
 * Handles a pushed red envelope notice. An envelope whose UAId equals the current session user is
 * held back the first time it is handled, by being parked in the static
 * SendRedEnvelopeResult.receiveRedEnvelope. Any other envelope, or a second call on a parked one,
 * goes to ChatOperationController and is then saved through the red envelope DAO.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeResult;
import com.melmetec.tchat.util.UserSession;

/**
 * 收到红包的消息
 */
public class ReceiveRedEnvelope extends WiMessage {
    /**
     * These two values are the known settings of rangType.
     */
    public final static int SINGLE_RANGE = 1; /* 点对点 */
    public final static int GROUP_RANGE = 2; /* 组 */

    private long UAId;
    private int cpyId;
    private int rpId;

    /*
     * 红包作用范围 1：点对点; 2：组
     */
    private int rangType;

    private String title; /* 标题 */
    private String content; /* 内容 */
    private int gId;
    private int rpType; /* 红包类型 */
    private int createTime;
    /**
     * Set on the first self-sent handling and never cleared, so a second handleMessage call on the
     * same object takes the saving branch.
     */
    private boolean bHasDealyHandle = false;

    public ReceiveRedEnvelope() {
        super(10754);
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

    public int getRpId() {
        return rpId;
    }

    public void setRpId(int rpId) {
        this.rpId = rpId;
    }

    public int getRangType() {
        return rangType;
    }

    public void setRangType(int rangType) {
        this.rangType = rangType;
    }

    public int getgId() {
        return gId;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    public int getRpType() {
        return rpType;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ReceiveRedEnvelope [UAId=" + UAId + ", cpyId=" + cpyId + ", rpId=" + rpId
                + ", rangType=" + rangType + ", gId=" + gId + ", rpType=" + rpType + ", createTime="
                + createTime + ", title=" + title + ", content=" + content + "]";
    }

    @Override
    public void handleMessage() {
        // Example: with session UAId 42, an envelope with UAId 42 is parked on its first call. A
        // second call on it, or any envelope with UAId 43, is handled and saved at once. Only one
        // envelope can be parked at a time, and a newer one replaces the older reference.
        if (UAId == UserSession.getUAId() && !bHasDealyHandle) {
            // 自己发出的红包先延迟处理
            bHasDealyHandle = true;
            SendRedEnvelopeResult.receiveRedEnvelope = this;
        } else {
            // 处理并保存红包
            ChatOperationController.getInstance().handleReceiveRedEnvelope(this);
            WiDbHelperMgr.getInstance().getRedEnvelopeDao().saveReceivedEnvelope(this);
        }
    }
}
