/*
 * Plain holder for an auth token's fields; the no-argument constructor sets every string to empty
 * and leaves creationTime at zero, which AuthorHeader uses as its blank token.
 */
package com.melmetec.tchat.http.bean;

public class Token {
    /**
     * Package-private fields, so classes in this package can read and set them without the
     * accessors.
     */
    String mstpId;
    String exptime;
    String signature;
    String appId;
    long creationTime;

    public Token() {
        mstpId = "";
        exptime = "";
        signature = "";
        appId = "";
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExptime() {
        return exptime;
    }

    public String getSignature() {
        return signature;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMstpID() {
        return mstpId;
    }

    public void setMstpID(String mstpID) {
        this.mstpId = mstpID;
    }

    @Override
    public String toString() {
        // creationTime is left out of the text.
        return "Token [mstpId=" + mstpId + ", exptime=" + exptime + ", signature=" + signature + ", appId=" + appId
                + "]";
    }
}
