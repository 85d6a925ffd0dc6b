/*
 * Renames group gId through the HEALTHCOMM_GROUP_CHANGE_GROUP_NAME endpoint. The new name goes
 * into the body alongside the login fields added by the base class.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.RemoveGroupMemberResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeGroupNameRequest extends BaseVolleyRequest {

    private int gId;// 群组ID
    private String name;// 修改的群聊名称

    public ChangeGroupNameRequest(int gId, String name, VolleyResponseContent volleyResponseContent) {
        super(volleyResponseContent);
        this.gId = gId;
        this.name = name;
    }

    @Override
    public JSONObject getExtraParam(JSONObject json) {
        try {
            json.put("gId", gId);
            // The server field for the new name is remark, not name.
            json.put("remark", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getURL() {
        return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_GROUP_CHANGE_GROUP_NAME);
    }

    @Override
    public RemoveGroupMemberResponse parseResponse(String response) {
        // The reply is mapped onto RemoveGroupMemberResponse rather than onto a type of its own.
        return (RemoveGroupMemberResponse) WiJsonTools.json2BeanObject(response, RemoveGroupMemberResponse.class);
    }

}
