package com.melmetec.tchat.message.bean;

/**
 * Holds a company id, a conversation id and a status; meaning of the status values is not defined
 * here.
 */
public class MessageDnd {

	private int companyId;

	private String convertId;
	
	private int msgStatus;

	public MessageDnd() {
		
	}

	public int getCompanyId() {
		return companyId;
	}

	/**
	 * @param companyId
	 *            the companyId to set
	 */
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	/**
	 * @return the convertId
	 */
	public String getConvertId() {
		return convertId;
	}

	/**
	 * @param convertId
	 *            the convertId to set
	 */
	public void setConvertId(String convertId) {
		this.convertId = convertId;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	
	
}
