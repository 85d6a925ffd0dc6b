/*
 * Request for one page of a third-party user's reports, parsed into a
 * MemberReportByDateListResult. PhyExamManager builds it and adds it to the request queue.
 */
package com.solrono.sdk.measureoperationapi;

import com.solrono.sdk.bean.MemberReportByDateListResult;
import com.solrono.sdk.module.http.GsonRequest;
import com.solrono.sdk.module.http.IDataCallback;

import java.util.Map;

class MemberReportListRequest extends GsonRequest<MemberReportByDateListResult> {
    final PhyExamManager manager;

    private final String thirdUserId;
    private final String platform;
    private final String pkgName;
    private final String serviceKey;
    private final int currentPage;
    private final int pageSize;

    @Override
	protected Map<String, String> getParams() {
        // Adds the user, platform, package, service key and paging fields to the map returned by
        // GsonRequest.getParams.
        Map<String, String> params = super.getParams();
        params.put("thirdUserId", thirdUserId);
        params.put("platform", platform);
        params.put("pkgName", pkgName);
        params.put("serviceKey", serviceKey);
        // The numbers are sent as decimal text, so currentPage 2 and pageSize 20 become "2" and
        // "20".
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        return params;
    }

    /**
     * i, s, the result class and the callback go straight to GsonRequest; PhyExamManager passes 1
     * and Url.REPORT_LIST_URL.
     */
    MemberReportListRequest(PhyExamManager phyExamManager, int i, String s, Class<MemberReportByDateListResult> classMemberReportByDateListResult, IDataCallback iDataCallback,
                            String thirdUserId, String platform, String pkgName,
                            String serviceKey, int currentPage, int pageSize) {
        super(i, s, classMemberReportByDateListResult, iDataCallback);
        this.manager = phyExamManager;
        this.thirdUserId = thirdUserId;
        this.platform = platform;
        this.pkgName = pkgName;
        this.serviceKey = serviceKey;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
}
