/*
 * Creates a group through HEALTHCOMM_CREATE_GROUP from an id and a numeric type, both added to the
 * login fields the base class sets. The reply is parsed into CreateGroupResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.CreateGroupResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupRequest extends BaseVolleyRequest {
    private String id;
    private int type;

    public CreateGroupRequest(String id, int type, VolleyResponseContent volleyResponseContent) {
        super(volleyResponseContent);
        this.id = id;
        this.type = type;
    }

    @Override
    public JSONObject getExtraParam(JSONObject json) {
        try {
            // id is sent as a string and type as a number. Nothing here checks either value; both
            // go to the server as the caller passes them.
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getURL() {
        return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_CREATE_GROUP);
    }

    @Override
    public CreateGroupResponse parseResponse(String response) {
        return (CreateGroupResponse) WiJsonTools.json2BeanObject(response, CreateGroupResponse.class);
    }
}
