/*
 * Builds the request that sends a red envelope from a RedEnvelope.RedEnvelopeSendArgument. The
 * constructor takes the sender UAId and LoginParam from UserSession and the company id from
 * UserStateManager. It then copies the range type, range info, envelope type, amount, count and
 * remark from the argument; a null argument throws NullPointerException. The nested RangInfo holds
 * the target fields: a single rcvUAId, a gId, a UAIdList and an orgIdList.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.LoginParam;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.UserStateManager;

import java.util.ArrayList;

/**
 * @brief 发送红包
 */
public class SendRedEnvelopeRequest extends WiMessage {
    private long UAId;
    private int cpyId;
    private LoginParam lgParam;

    private int rangType;
    private RangInfo rangInfo;
    private int rpType;
    private int amount;
    private int count;
    private String mark;

    public SendRedEnvelopeRequest(RedEnvelope.RedEnvelopeSendArgument sendArgument) {
        // Passes 2561 to WiMessage before any field is set.
        super(2561);
        UAId = UserSession.getUAId();
        // The company id comes from UserStateManager, while UAId and lgParam come from
        // UserSession, so both sources must be ready before construction.
        cpyId = UserStateManager.getInstance().getCompanyId();

        rangType = sendArgument.getRangType();
        rangInfo = sendArgument.getRangInfo();
        rpType = sendArgument.getRpType();
        amount = sendArgument.getAmount();
        count = sendArgument.getCount();
        mark = sendArgument.getMark();
        lgParam = UserSession.getLoginParam();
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

    public int getRpType() {
        return rpType;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public LoginParam getLgParam() {
        return lgParam;
    }

    public void setLgParam(LoginParam lgParam) {
        this.lgParam = lgParam;
    }

    public int getRangType() {
        return rangType;
    }

    public void setRangType(int rangType) {
        this.rangType = rangType;
    }

    public RangInfo getRangInfo() {
        return rangInfo;
    }

    public void setRangInfo(RangInfo rangInfo) {
        this.rangInfo = rangInfo;
    }

    @Override
    public String toString() {
        return "SendRedEnvelopeRequest [UAId=" + UAId + ", cpyId=" + cpyId + ", rangType="
                + rangType + ", rangInfo=" + rangInfo + ", rpType=" + rpType + ", amount=" + amount
                + ", count=" + count + ", mark=" + mark + ", lgParam=" + lgParam + "]";
    }

    /**
     * The class does not check which of these fields match rangType. Each starts at 0 or null
     * until its setter is called.
     */
    public static class RangInfo {
        private long rcvUAId;
        private int gId;
        private ArrayList<Long> UAIdList;
        private ArrayList<Integer> orgIdList;

        public long getrcvUAId() {
            return rcvUAId;
        }

        public void setrcvUAId(long UAId) {
            rcvUAId = UAId;
        }

        public int getgId() {
            return gId;
        }

        public void setgId(int gId) {
            this.gId = gId;
        }

        public ArrayList<Long> getUAIdList() {
            return UAIdList;
        }

        public void setUAIdList(ArrayList<Long> uAIdList) {
            UAIdList = uAIdList;
        }

        public ArrayList<Integer> getOrgIdList() {
            return orgIdList;
        }

        public void setOrgIdList(ArrayList<Integer> orgIdList) {
            this.orgIdList = orgIdList;
        }

        @Override
        public String toString() {
            // The single receiver rcvUAId is printed under the label UAId.
            return "RangInfo [UAId=" + rcvUAId + ", gId=" + gId + ", UAIdList=" + UAIdList
                    + ", orgIdList=" + orgIdList + "]";
        }
    }
}
