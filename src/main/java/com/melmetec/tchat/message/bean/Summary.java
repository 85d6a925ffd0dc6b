/*
 * Holds a summary's text content and a list of AttMentFileInfor attachments. The whole object can
 * be converted to and from a JSON string through WiJsonTools.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;

/**
 * 摘要信息：内容与附件列表
 */
public class Summary {

	private String content;
	
	private ArrayList<AttMentFileInfor> attMentFile;
	
	
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<AttMentFileInfor> getAttMentFile() {
		return attMentFile;
	}

	public void setAttMentFile(ArrayList<AttMentFileInfor> attMentFile) {
		this.attMentFile = attMentFile;
	}

	public String toJson()
	{
		// Passes this object itself, so both content and attMentFile go into the string.
		return WiJsonTools.bean2Json(this);
	}
	
	public static Summary fromJson(String json){
		// The value from json2BeanObject is cast to Summary before it is returned.
		return (Summary) WiJsonTools.json2BeanObject(json, Summary.class);
	}

	@Override
	public String toString() {
		return "Summary [content=" + content + ", attMentFile=" + attMentFile + "]";
	}
	
	
	
}
