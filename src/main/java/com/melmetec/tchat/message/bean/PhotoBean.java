/*
 * Groups the data for one photo in a chat: a remote URL, a local path, a progress value, a thumb
 * flag kept as an int, the ChatMessage it belongs to, and an isFireMsg flag.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.message.chat.ChatMessage;

public class PhotoBean
{
	private String fileUrl;

	private String imgPath;
	// 进度
	private int proccess;
	// 是否压缩
	private int thumb;
	// 传入消息
	private ChatMessage chatMessage;
	private boolean isFireMsg;
	/**
	 * Leaves the strings and chatMessage null, proccess and thumb at 0, and isFireMsg false.
	 */
	public PhotoBean()
	{
	}

	/**
	 * Stores each argument as given. chatMessage is held by reference, so later changes to that
	 * message are seen through this bean.
	 */
	public PhotoBean(String fileUrl, String imgPath,  int proccess, int thumb, ChatMessage chatMessage,boolean isFireMsg)
	{
		super();
		this.fileUrl = fileUrl;
		this.imgPath = imgPath;
		this.proccess = proccess;
		this.thumb = thumb;
		this.chatMessage = chatMessage;
		this.isFireMsg = isFireMsg;
	}

	public boolean isFireMsg() {
		return isFireMsg;
	}

	public void setFireMsg(boolean isFireMsg) {
		this.isFireMsg = isFireMsg;
	}

	public String getFileUrl()
	{
		return fileUrl;
	}

	public void setFileUrl(String fileUrl)
	{
		this.fileUrl = fileUrl;
	}

	public String getImgPath()
	{
		return imgPath;
	}

	public void setImgPath(String imgPath)
	{
		this.imgPath = imgPath;
	}

	public int getProccess()
	{
		return proccess;
	}

	public void setProccess(int proccess)
	{
		this.proccess = proccess;
	}

	public int getThumb()
	{
		return thumb;
	}

	public void setThumb(int thumb)
	{
		this.thumb = thumb;
	}

	public ChatMessage getChatMessage()
	{
		return chatMessage;
	}

	public void setChatMessage(ChatMessage chatMessage)
	{
		this.chatMessage = chatMessage;
	}

	@Override
	public String toString()
	{
		// Leaves out chatMessage and isFireMsg, so log output does not show which message the
		// photo belongs to.
		return "PhotoBean [fileUrl=" + fileUrl + ", imgPath=" + imgPath + ", proccess=" + proccess + ", thumb=" + thumb + "]";
	}

}
