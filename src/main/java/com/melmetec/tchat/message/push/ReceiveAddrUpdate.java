package com.melmetec.tchat.message.push;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;

/**
 * 通迅录更新推送消息
 * 
 */
public class ReceiveAddrUpdate extends WiMessage {
    private int cpyId;
    private int version;
    
    public ReceiveAddrUpdate() {
        super(9730);
    }

    public int getCpyId() {
        return cpyId;
    }

    public void setCpyId(int cpyId) {
        this.cpyId = cpyId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ReceiveAddrUpdate [cpyId=" + cpyId + ", version=" + version
                + "]";
    }

	/**
	 * Runs the parent's handling first, then logs the fields; cpyId and version are only logged
	 * here, not acted on.
	 */
	@Override
	public void handleMessage() {
		super.handleMessage();
		Logger.log("ReceiveAddrUpdate", "[ReceiveAddrUpdate] -- [handleMessage] -- " + this.toString());
	}
    
    
}
