/*
 * Plain bean for one workbench function item: an int type, a name and an introduction text, each
 * with a getter and setter.
 */
package com.melmetec.tchat.message.bean;

/**
 * 工作台功能项
 */
public class WorkingBaseInfo {
	private int type;
	private String name;
	private String introduce;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
