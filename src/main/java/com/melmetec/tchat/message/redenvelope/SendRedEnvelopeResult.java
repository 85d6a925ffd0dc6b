/*
 * Carries the result of sending a red envelope, with rpId and createTime filled through setters.
 * The static receiveRedEnvelope field is shared across all instances.
 * ReceiveRedEnvelope.handleMessage parks a self-sent envelope there, and the reference stays until
 * another envelope replaces it.
 */
package com.melmetec.tchat.message.redenvelope;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.push.ReceiveRedEnvelope;

/**
 * @brief 发送红包结果
 */
public class SendRedEnvelopeResult extends WiMessage {
    private int rpId;
    private long createTime;
    public static ReceiveRedEnvelope receiveRedEnvelope = null;
    
    public SendRedEnvelopeResult() {
        super(6657);
    }

    public int getRpId() {
        return rpId;
    }

    public void setRpId(int rpId) {
        this.rpId = rpId;
    }

    public long getCreatTime() {
        return createTime;
    }

    public void setCreatTime(long creatTime) {
        this.createTime = creatTime;
    }

    @Override
    public String toString() {
        // Only rpId is printed; createTime is left out.
        return "SendRedEnvelopeResult [rpId=" + rpId + "]";
    }

}
