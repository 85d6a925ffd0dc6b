/*
 * Submits feedback text and the communicate value to HEALTHCOMM_MEMACCT_FEEDBACK, as the content
 * and communicate fields. They are sent together with the login fields added by the base class,
 * and the reply is parsed into FeedBackResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.FeedBackResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackVolleyRequest extends BaseVolleyRequest {

    private String content;
    private String communicate;

    public FeedBackVolleyRequest(String content, String communicate, VolleyResponseContent volleyResponseContent) {
        super(volleyResponseContent);

        this.content = content;
        this.communicate = communicate;
    }

    @Override
    public JSONObject getExtraParam(JSONObject json) {
        try {
            // Neither value is trimmed or length-checked here. A null value leaves its key out,
            // because JSONObject.put with a null value removes the mapping.
            json.put("content", content);
            json.put("communicate", communicate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String getURL() {
        return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_MEMACCT_FEEDBACK);
    }

    @Override
    public FeedBackResponse parseResponse(String response) {
        return (FeedBackResponse) WiJsonTools.json2BeanObject(response, FeedBackResponse.class);
    }

}
