/*
 * Bundles the outcome of handling a request: a request code, a boolean result, an untyped result
 * object, a second int code and a bundle key, each behind its own getter and setter.
 */
package com.melmetec.tchat.message.html5;

public class HandleResultInfor {
    private int requestCode;
    private boolean bResult;
    /**
     * Typed as Object, so a reader must cast it to whatever type the producer stored; it stays
     * null until setObjResult is called.
     */
    private Object objResult;
    private int rCode;
    private String bundleKey;

    @Override
    public String toString() {
        return "HandleResultInfor [requestCode=" + requestCode + ", bResult=" + bResult + ", objResult=" + objResult + ", rCode=" + rCode + "]";
    }
    public int getRequestCode() {
        return requestCode;
    }
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
    public boolean isbResult() {
        return bResult;
    }
    public void setbResult(boolean bResult) {
        this.bResult = bResult;
    }
    public Object getObjResult() {
        return objResult;
    }
    public void setObjResult(Object objResult) {
        this.objResult = objResult;
    }
    public int getrCode() {
        return rCode;
    }
    public void setrCode(int rCode) {
        this.rCode = rCode;
    }
    public String getBundleKey() {
        return bundleKey;
    }
    public void setBundleKey(String bundleKey) {
        this.bundleKey = bundleKey;
    }
}
