/*
 * Describes a sent red envelope as a flat record: its id, company id, type, creation time string,
 * total and remaining amount, total and remaining count, and a note. The fields have package
 * access, so other classes in this package can read them directly as well as through the getters.
 */
package com.melmetec.tchat.message.bean;

public class SendRedEnvelopeInfor {

    //红包id
    String rpid;
    //企业id
    String companyID;
    //红包类型
    int rptype;
    //创建日期
    String createtime;
    //红包金额
    int amount;
    //红包剩余金额
    int left_amount;
    //红包个数
    int count;
    //红包剩余的个数
    int left_count;
    //备注
    String mark;
    
    
    public String getRpid() {
		return rpid;
	}

	public void setRpid(String rpid) {
		this.rpid = rpid;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	/**
	 * The accessors for mark are spelled getmark and setmark, with a lower-case m.
	 */
	public String getmark() {
		return mark;
	}

	public void setmark(String mark) {
		this.mark = mark;
	}

	public int getRptype() {
		return rptype;
	}

	public void setRptype(int rptype) {
		this.rptype = rptype;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * left_amount and left_count are set independently of amount and count. Nothing here keeps a
	 * remainder at or below its total.
	 */
	public int getLeft_amount() {
		return left_amount;
	}

	public void setLeft_amount(int left_amount) {
		this.left_amount = left_amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLeft_count() {
		return left_count;
	}

	public void setLeft_count(int left_count) {
		this.left_count = left_count;
	}

	
	@Override
	public String toString() {
		// mark is not included in this text.
		return "SendRedEnvelopeInfor [rpid=" + rpid + ", companyID=" + companyID + ", rptype=" + rptype + ", createtime=" + createtime
				+ ", amount=" + amount + ", left_amount=" + left_amount + ", count=" + count + ", left_count=" + left_count + "]";
	}
    
    
    
    
    
}
