/*
 * Holds a named group of MyLocalFileInfo entries in a list that starts empty and grows through add
 * or addInfo.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

/**
 * 文件组Bean
 *
 */
public class MyLocalFileGroupInfo {
	private String name;	//分组名称
	/**
	 * Starts empty rather than null, but setFileInfos can replace it with null, after which add
	 * and addInfo throw.
	 */
	private ArrayList<MyLocalFileInfo> fileInfos = new ArrayList<MyLocalFileInfo>();

	/** 构造器 */
	public MyLocalFileGroupInfo() {}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<MyLocalFileInfo> getFileInfos() {
		// Returns the live list, so changes made by the caller show up in this group.
		return fileInfos;
	}

	public void setFileInfos(ArrayList<MyLocalFileInfo> fileInfos) {
		this.fileInfos = fileInfos;
	}
	
	/* 添加一个文件 */
	public void addInfo(MyLocalFileInfo item){
		this.fileInfos.add(item);
	}

	/* 添加一个文件 */
	public void add(MyLocalFileInfo item){
		// Does exactly what addInfo does.
		this.fileInfos.add(item);
	}
}
