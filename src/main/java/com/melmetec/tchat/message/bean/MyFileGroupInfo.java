/*
 * A named group of cloud files: a group name plus a list of FileInfo that starts empty and grows
 * through addInfo.
 */
package com.melmetec.tchat.message.bean;

import com.melmetec.tchat.message.user.CollectFileRequest;

import java.util.ArrayList;

/**
 * 云文件分组Bean
 */
public class MyFileGroupInfo {
	private String name;	//分组名称
	private ArrayList<CollectFileRequest.FileInfo> fileInfos = new ArrayList<CollectFileRequest.FileInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, so adding through it has the same effect as addInfo.
	 */
	public ArrayList<CollectFileRequest.FileInfo> getFileInfos() {
		return fileInfos;
	}

	/* 添加一个文件 */
	public void addInfo(CollectFileRequest.FileInfo item) {
		this.fileInfos.add(item);
	}
}
