/*
 * Gson form request for a health report that adds the report id to the base class's parameter map
 * under the key reportId.
 */
package com.solrono.sdk.measureoperationapi;

import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.module.http.GsonRequest;
import com.solrono.sdk.module.http.IDataCallback;

import java.util.Map;

class ReportRequest extends GsonRequest<HealthReportMainResult> {
    final PhyExamManager manager;

    private final String reportId;

    @Override
	protected Map<String, String> getParams() {
        // The base class returns a new map on each call, so adding to it here changes nothing
        // shared between requests.
        Map<String, String> params = super.getParams();
        params.put("reportId", reportId);
        return params;
    }

    ReportRequest(PhyExamManager phyExamManager, int i, String s, Class<HealthReportMainResult> classHealthReportMainResult, IDataCallback iDataCallback,
                  String reportId) {
        super(i, s, classHealthReportMainResult, iDataCallback);
        this.manager = phyExamManager;
        this.reportId = reportId;
    }
}
