/*
 * Plain bean for one contact detail row: an int type, a name and a value, each with a getter and
 * setter.
 */
package com.melmetec.tchat.message.bean;

/**
 * 联系人详情的一行
 */
public class ContactDetailBean {
	private int type;
	private String name;
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
