/*
 * Removes a friend via HEALTHCOMM_ADDRESSBOOK_DELETEFRIEND. The friend's user id is sent as a long
 * in the id field, beside the base class's login fields.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriendRequest extends BaseVolleyRequest {

    private long friendUserID;

    public DeleteFriendRequest(long friendUserID, VolleyResponseContent volleyResponseContent) {
        super(volleyResponseContent);
        this.friendUserID = friendUserID;
    }

    @Override
    public JSONObject getExtraParam(JSONObject json) {
        try {
            json.put("id", friendUserID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getURL() {
        return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_ADDRESSBOOK_DELETEFRIEND);
    }

    @Override
    public BaseResponse parseResponse(String response) {
        // Only the common BaseResponse is read back, and the base class checks it for token
        // failure before the callback gets it.
        return (BaseResponse) WiJsonTools.json2BeanObject(response, BaseResponse.class);
    }

}
