/*
 * Compact chat record built from SDK Message objects, holding message id, timestamp, text, file
 * ids and version. getTempDbChatMsg keeps the text of the last text body and collects the file ids
 * of image and audio bodies, ignoring video and file bodies. getTempDbAddfriendMsg keeps only the
 * text. Neither factory sets version, so it stays 0 unless a caller sets it.
 */
package com.melmetec.tchat.message.model;

import com.melmetec.mstplib.message.AudioMessageBody;
import com.melmetec.mstplib.message.ImageMessageBody;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageBody;
import com.melmetec.mstplib.message.MessageType;
import com.melmetec.mstplib.message.TextMessageBody;

import java.util.ArrayList;

public class TempDbChatMsg {
	private String msgId;
	private long timeStamp;
	private String textContent;
	private ArrayList<String> fileUrls;
	
	private float version;
	
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getTextContent() {
		return textContent;
	}
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
	public ArrayList<String> getFileUrls() {
		return fileUrls;
	}
	public void setFileUrls(ArrayList<String> fileUrls) {
		this.fileUrls = fileUrls;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	
	public float getVersion() {
		return version;
	}
	public void setVersion(float version) {
		this.version = version;
	}
	
	
	@Override
	public String toString() {
		// version is left out of the printed form.
		return "TempDbChatMsg [msgId=" + msgId + ", timeStamp=" + timeStamp + ", textContent=" + textContent + ", fileUrls=" + fileUrls + "]";
	}
	static public TempDbChatMsg getTempDbChatMsg(Message message){
		TempDbChatMsg tempDbChatMsg=new TempDbChatMsg();
		// Stays null until an image or audio body appears, so a message with neither leaves
		// fileUrls null rather than an empty list.
		ArrayList<String> fileIds=null;
		tempDbChatMsg.setMsgId(message.getMsgId());
		tempDbChatMsg.setTimeStamp(message.getTimestamp());
		
		MessageBody msgBody=null;
		// message and its body list must be non-null, and n is read once. Each text body
		// overwrites the text, so bodies [TXT "a", IMAGE, TXT "b"] give text "b" and one file id.
		for(int i=0,n=message.getBodies().size();i<n;i++){// 多个文本消息体时只取最后一个文本
			msgBody=message.getBodies().get(i);
			if (msgBody.getMsgType() == MessageType.TXT) {
				tempDbChatMsg.setTextContent(((TextMessageBody)msgBody).getContent());
				
			}else if(msgBody.getMsgType()==MessageType.IMAGE){
				String fileId=((ImageMessageBody)msgBody).getFileId();
				
				if(fileIds==null){
					fileIds=new ArrayList<String>();
				}
				fileIds.add(fileId);
				
				
			}else if(msgBody.getMsgType()==MessageType.AUDIO){
				String fileId=((AudioMessageBody)msgBody).getFileId();
				if(fileIds==null){
					fileIds=new ArrayList<String>();
				}
				fileIds.add(fileId);
			}else if(msgBody.getMsgType()==MessageType.VIDEO){
				
			}else if(msgBody.getMsgType()==MessageType.FILE){
				
			}
		}
		// Once the list exists the size check always passes, because the list is only created
		// right before an add.
		if(fileIds!=null&&fileIds.size()>0){
			tempDbChatMsg.setFileUrls(fileIds);
		}
		
		return tempDbChatMsg;
	}
	
	/**
	 * Same walk as getTempDbChatMsg, but only text bodies count and fileUrls is never set.
	 */
	static public TempDbChatMsg getTempDbAddfriendMsg(Message message){
		TempDbChatMsg tempDbChatMsg=new TempDbChatMsg();
		tempDbChatMsg.setMsgId(message.getMsgId());
		tempDbChatMsg.setTimeStamp(message.getTimestamp());
		
		MessageBody msgBody=null;
		for(int i=0,n=message.getBodies().size();i<n;i++){
			msgBody=message.getBodies().get(i);
			if(msgBody.getMsgType()==MessageType.TXT){
				tempDbChatMsg.setTextContent(((TextMessageBody)msgBody).getContent());
			}
		}
		
		return tempDbChatMsg;
	}
	
	
	
	
}
