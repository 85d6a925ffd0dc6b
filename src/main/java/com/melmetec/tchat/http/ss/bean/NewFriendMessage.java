/*
 * Holds one incoming friend-related message and its sender's details, and copies the sender's
 * fields into a ContactDetailInfor on request.
 */
package com.melmetec.tchat.http.ss.bean;

import android.text.TextUtils;

import com.melmetec.tchat.message.bean.ContactDetailInfor;

public class NewFriendMessage {
    private String text;
    private String senderUserId;
    private String senderNickName;
    private String senderMstpId;
    private String senderKXID;

    private String senderBigIcon;
    
    /**
     * Marks the message kind; only the value "FR" is checked here, by isApplyMessage.
     */
    private String flag;
    
    public void setSenderBigIcon(String senderBigIcon) {
        this.senderBigIcon = senderBigIcon;
    }
    
    public String getSenderBigIcon() {
        return senderBigIcon;
    }
    
    public void setSenderKXID(String senderKXID) {
        this.senderKXID = senderKXID;
    }
    
    public String getSenderKXID() {
        return senderKXID;
    }
    
    public void setSenderMstpId(String senderMstpId) {
        this.senderMstpId = senderMstpId;
    }
    
    public String getSenderMstpId() {
        return senderMstpId;
    }
    
    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }
    
    public String getSenderNickName() {
        return senderNickName;
    }
    
    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }
    
    public String getSenderUserId() {
        return senderUserId;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public String getText() {
        return text;
    }
    
    /**
     * Whether this message is a friend request (flag "FR").
     */
    public boolean isApplyMessage()
    {
    	// TextUtils.equals treats a null flag as unequal to "FR", so this returns false rather
    	// than throwing.
    	return TextUtils.equals("FR", getFlag());
    }

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
    /**
     * Builds a new ContactDetailInfor on each call; the big icon becomes the head image.
     */
    public ContactDetailInfor getContactDetailInfor()
    {
    	ContactDetailInfor item = new ContactDetailInfor();
    	item.setHeadImg(getSenderBigIcon());
    	item.setKxID(getSenderKXID());
    	item.setMstpId(getSenderMstpId());
    	item.setNickName(getSenderNickName());
    	// senderUserId must hold a decimal integer: Integer.parseInt throws NumberFormatException
    	// on null, empty or non-numeric text such as "12a".
    	item.setUserId(Integer.parseInt(getSenderUserId()));
    	
    	return item;
    }
}
