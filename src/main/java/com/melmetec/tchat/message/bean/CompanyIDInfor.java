/*
 * Describes the user's membership in one company: the company's id and name, its activation state,
 * the user's id, name and internal number there, the full-address and admin flags, and an
 * unread-message flag. The int flags can be read raw through getters, or as booleans through
 * isActived, isFullAddress and isCpyMgr, which compare them to the nested constant classes.
 */
package com.melmetec.tchat.message.bean;

public class CompanyIDInfor {
	private int cpyId; // 公司id
	private String cpyName; // 公司名称
	/**
	 * Starts at 0, which equals IS_ACTIVE.UNACTIVE, so a new instance reports isActived() as
	 * false.
	 */
	private int isActive = 0; // 企业的激活状态
	private int cUAId; // 用户的标识id
	private String cUName; // 在该企业中的用户名
	private int cpyUNum; // 该企业的内部编号
	/**
	 * Both flags take IS_*.NO (0) when the object is built, so a fresh instance is neither a full
	 * address nor an admin.
	 */
	private int isFullAddr = IS_FULL_ADDRESS.NO;// 在该企业中，该用户是否是完整地址(0:不是 1:是)
	private int isCpyMgr = IS_COMPANY_MGR.NO;// 是否为企业管理员

	/**
	 * Local display state; toString does not print it.
	 */
	private boolean hasUnreadMsg = false;
	
	/** 是否有未读消息 */
	public boolean isHasUnreadMsg() {
		return hasUnreadMsg;
	}

	public void setHasUnreadMsg(boolean hasUnreadMsg) {
		this.hasUnreadMsg = hasUnreadMsg;
	}
	public String getCpyName() {
		return cpyName;
	}

	public void setCpyName(String cpyName) {
		this.cpyName = cpyName;
	}

	public int getCpyId() {
		return cpyId;
	}

	public void setCpyId(int cpyId) {
		this.cpyId = cpyId;
	}

	public int getIsActive() {
		return isActive;
	}
	
	/** 是否已激活 */
	public boolean isActived(){
		
		// Only the exact value 1 counts as active; for example, 2 or -1 both give false.
		return isActive == IS_ACTIVE.ACTIVED;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public int getcUAId() {
		return cUAId;
	}

	public void setcUAId(int cUAId) {
		this.cUAId = cUAId;
	}

	public int getCpyUNum() {
		return cpyUNum;
	}

	public void setCpyUNum(int cpyUNum) {
		this.cpyUNum = cpyUNum;
	}

	public String getcUName() {
		return cUName;
	}

	public void setcUName(String cUName) {
		this.cUName = cUName;
	}

	
	/** 是否为全地址 */
	public boolean isFullAddress() {
		// True only when isFullAddr equals IS_FULL_ADDRESS.YES, which is 1; any other stored value
		// reads as false.
		return isFullAddr == IS_FULL_ADDRESS.YES;
	}
	
	
	public int getIsFullAddr() {
		return isFullAddr;
	}

	public void setIsFullAddr(int isFullAddr) {
		this.isFullAddr = isFullAddr;
	}

	
	/** 是否为企业管理员 */
	public boolean isCpyMgr(){
		
		return isCpyMgr == IS_COMPANY_MGR.YES;
	}

	public int getIsCpyMgr() {
		return isCpyMgr;
	}

	public void setIsCpyMgr(int isCpyMgr) {
		this.isCpyMgr = isCpyMgr;
	}

	@Override
	public String toString() {
		// Prints every field except hasUnreadMsg.
		return "CompanyIDInfor [cpyId=" + cpyId + ", cpyName=" + cpyName + ", isActive=" + isActive + ", cUAId=" + cUAId + ", cUName=" + cUName + ", cpyUNum=" + cpyUNum
				+ ", isFullAddr=" + isFullAddr + ", isCpyMgr=" + isCpyMgr + "]";
	}
	
	
	/** 是否激活 */
	public static class  IS_ACTIVE{		
		/** 已激活 */
		public static final int  ACTIVED=1;
		/** 未激活 */
		public static final int  UNACTIVE=0;
	}
	
	/** 是否为全地址 */
	public static class  IS_FULL_ADDRESS{
		/**
		 * Unlike IS_ACTIVE, these constants are not final. The field default and isFullAddress
		 * read whatever value they hold at the moment they run.
		 */
		public static int  YES=1;
		public static int  NO=0;
	}
	
	/**是否为企业管理员 */
	public static class  IS_COMPANY_MGR{
		public static int  YES=1;
		public static int  NO=0;
	}

}
