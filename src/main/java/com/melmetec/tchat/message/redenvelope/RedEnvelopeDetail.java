/*
 * Extends the detail reply with a sender, remark, type, remaining count and amount, company and
 * response time, each held as a public field with matching accessors. Its implicit super() call
 * gives it the same 6662 code as its parent.
 */
package com.melmetec.tchat.message.redenvelope;

public class RedEnvelopeDetail extends QueryRedEnvelopeDetailResult {
    public long sendID;
    public String marks;
    public int redType;
    /**
     * This field hides the parent's private leftCount. The overriding getLeftCount below returns
     * this field and setLeftCount writes it, so these accessors never reach the parent's copy.
     */
    public int leftCount;
    public int leftAmount;
    public int companyID;
    public long redEnresponseTime;
    public RedEnvelopeDetail() {
    }
        
    public long getRedEnresponseTime() {
        return redEnresponseTime;
    }

    public void setRedEnresponseTime(long redEnresponseTime) {
        this.redEnresponseTime = redEnresponseTime;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public long getSendID() {
        return sendID;
    }

    public void setSendID(long sendID) {
        this.sendID = sendID;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public int getRedType() {
        return redType;
    }

    public void setRedType(int redType) {
        this.redType = redType;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getLeftAmount() {
        return leftAmount;
    }
    
    public void setLeftCount(int count){
        leftCount=count;
    }

    public void setLeftAmount(int amount){
        leftAmount=amount;
    }
}
