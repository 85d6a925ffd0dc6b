/*
 * Asks the CHECK_IS_FRIEND endpoint about the user with the given numeric id. The id is sent next
 * to the base class's login fields, and the reply is parsed into IsFiendResPones.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.IsFiendResPones;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckIsFriendVolleyRequest extends BaseVolleyRequest {

    private int userid;

    public CheckIsFriendVolleyRequest(int userid, VolleyResponseContent volleyResponseContent) {
        super(volleyResponseContent);
        this.userid = userid;
    }

    @Override
    public JSONObject getExtraParam(JSONObject json) {

        try {
            json.put("id", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getURL() {
        return SsHttpManagerConstants.getURL(SsHttpManagerConstants.CHECK_IS_FRIEND);
    }

    @Override
    public BaseResponse parseResponse(String response) {
        // The declared return type is BaseResponse, but the object built is an IsFiendResPones. A
        // callback has to cast to that type to read anything beyond the BaseResponse fields.
        return (BaseResponse) WiJsonTools.json2BeanObject(response, IsFiendResPones.class);
    }
}
