/*
 * Queries HEALTHCOMM_DISCOVER_GETAROUNDACOUNT with a longitude and latitude, sent along with the
 * logged-in user's fields. The reply is parsed into GetAroundAcountResponse.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.response.GetAroundAcountResponse;
import com.melmetec.tchat.util.WiJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAroundAcountVolleyRequest extends BaseVolleyRequest {

    private double longitude,latitude;

    public GetAroundAcountVolleyRequest(double longitude, double latitude, VolleyResponseContent volleyResponseContent) {
        super(volleyResponseContent);
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public JSONObject getExtraParam(JSONObject json) {
        try {
            // The keys are lont and lat. JSONObject.put(String, double) throws JSONException for
            // NaN or infinite values; the exception is caught below, and any key not yet put stays
            // missing.
            json.put("lont", longitude);
            json.put("lat", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getURL() {
        return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_DISCOVER_GETAROUNDACOUNT);
    }

    @Override
    public GetAroundAcountResponse parseResponse(String response) {
        return (GetAroundAcountResponse)WiJsonTools.json2BeanObject(response, GetAroundAcountResponse.class);
    }

}
