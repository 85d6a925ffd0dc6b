/*
 * Requests the home grid's service list. It adds nothing to the body, sends to
 * HEALTHCOMM_INDEX_SERVICES, and maps the reply onto ServiceItemData, whose appServiceInfo list
 * holds one IndexGridViewItemBean per entry.
 */
package com.melmetec.tchat.http.ss.request;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.bean.IndexGridViewItemBean;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the service entries of the home grid.
 */
public class IndexServicesRequest extends BaseVolleyRequest {

	public IndexServicesRequest(VolleyResponseContent volleyResponseContent) {
		super(volleyResponseContent);
	}

	@Override
	public JSONObject getExtraParam(JSONObject json) {
		// This request has no fields of its own, so the object from the base request is returned
		// as is.
		return json;
	}

	@Override
	public String getURL() {
		return SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHCOMM_INDEX_SERVICES);
	}

	@Override
	public ServiceItemData parseResponse(String response) {
		return WiJsonTools.json2BeanObject(response, ServiceItemData.class);
	}

	/**
	 * The reply shape: the common BaseResponse fields plus the appServiceInfo list, which has only
	 * a getter.
	 */
	public static class ServiceItemData extends BaseResponse {
		private List<IndexGridViewItemBean> appServiceInfo;

		public List<IndexGridViewItemBean> getAppServiceInfo() {
			return appServiceInfo;
		}
	}
}
