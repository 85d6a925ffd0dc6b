/*
 * Receives a ContactUpdateInfo as addrInfo; the constructor passes 5136 to WiMessage.
 */
package com.melmetec.tchat.message.user;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.ContactUpdateInfo;

public class UpdateContactBookListResult extends WiMessage {


    private ContactUpdateInfo addrInfo;

    public UpdateContactBookListResult() {
        super(5136);
    }

    public ContactUpdateInfo getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(ContactUpdateInfo addrInfo) {
        this.addrInfo = addrInfo;
    }

    @Override
    public String toString() {
        // Adds the inherited getSeq() value ahead of addrInfo.
        return "UpdateContactBookListResult [ seq = " + getSeq() + "] [addrInfo=" + addrInfo + "]";
    }

    /**
     * Replaces the inherited handleMessage with an empty body, so handling this result performs no
     * action in this class.
     */
    @Override
    public void handleMessage() {
    }


}
