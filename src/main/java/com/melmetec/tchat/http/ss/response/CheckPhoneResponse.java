/*
 * Response type for the phone check. Each override just calls the matching BaseResponse method, so
 * storing and reading succeed, responseCode and responseMsg work as in the base class, and success
 * still means code "200".
 */
package com.melmetec.tchat.http.ss.response;

public class CheckPhoneResponse extends BaseResponse {
    @Override
    public void setSucceed(String succeed) {
        super.setSucceed(succeed);
    }

    @Override
    public String getSucceed() {
        return super.getSucceed();
    }

    @Override
    public void setResponseCode(String responseCode) {
        super.setResponseCode(responseCode);
    }

    @Override
    public String getResponseCode() {
        return super.getResponseCode();
    }

    @Override
    public void setResponseMsg(String responseMsg) {
        super.setResponseMsg(responseMsg);
    }

    @Override
    public String getResponseMsg() {
        return super.getResponseMsg();
    }

    @Override
    public boolean operateSuccess() {
        return super.operateSuccess();
    }
}
