/*
 * Gives the add-friend-by-kxID call its own response type. Every override only forwards to
 * BaseResponse, so the fields, the accessors and the "200" success check behave exactly as in the
 * base class.
 */
package com.melmetec.tchat.http.ss.response;

public class AddFriendForKXIDResponse extends BaseResponse {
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
