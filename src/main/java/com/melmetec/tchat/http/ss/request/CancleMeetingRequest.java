/*
 * Sends a cancellation for the meeting identified by confid to the CANCEL_MEETING_INFO endpoint.
 * The confid field is added to the login fields the base class puts in the body.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消约见会议UUID
 */
public class CancleMeetingRequest extends BaseVolleyRequest {
    private String confid;

    public CancleMeetingRequest(String confid, VolleyResponseContent volleyResponseContent) {
        super(volleyResponseContent);
        this.confid = confid;
    }

    @Override
    public JSONObject getExtraParam(JSONObject json) {
        try {
            json.put("confid", confid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getURL() {
        return SsHttpManagerConstants.getURL(SsHttpManagerConstants.CANCEL_MEETING_INFO);
    }

    @Override
    public BaseResponse parseResponse(String response) {
        // The reply is read as a plain BaseResponse, which the base class checks for token failure
        // before handing it to the callback.
        return (BaseResponse) WiJsonTools.json2BeanObject(response, BaseResponse.class);
    }

}
