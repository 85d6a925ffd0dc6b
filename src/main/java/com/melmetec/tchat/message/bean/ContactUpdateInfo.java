/*
 * Describes an address-book change set: a version number plus a list of operations, each pairing
 * an operation type with the contacts it applies to.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

public class ContactUpdateInfo {

	public static final class OperationOption{
		
		/**
		 * Values for opType: 1 deletes the listed users and 2 adds them.
		 */
		public static final class Add_Option {
			public static final int OPT_DEL = 1;//删除 
			public static final int OPT_ADD = 2;// 增加
		}
		
		private int opType;
		private ArrayList<ContactBaseInfor> userList;
		public int getOpType() {
			return opType;
		}
		public void setOpType(int opType) {
			this.opType = opType;
		}
		public ArrayList<ContactBaseInfor> getUserList() {
			return userList;
		}
		public void setUserList(ArrayList<ContactBaseInfor> userList) {
			this.userList = userList;
		}
		
		@Override
		public String toString() {
			return "Add_Option [opType=" + opType + ", userList=" + userList
					+ "]";
		}
	}

	private int addrVersion;
	/**
	 * Stays null until setOpList is called, so callers must check before iterating.
	 */
	private ArrayList<OperationOption> opList;
	public int getAddrVersion() {
		return addrVersion;
	}
	public void setAddrVersion(int addrVersion) {
		this.addrVersion = addrVersion;
	}
	public ArrayList<OperationOption> getOpList() {
		return opList;
	}
	public void setOpList(ArrayList<OperationOption> opList) {
		this.opList = opList;
	}
	@Override
	public String toString() {
		return "ContactUpdateInfo [addVersion=" + addrVersion + ", opList="
				+ opList + "]";
	}
	
	
	
}
