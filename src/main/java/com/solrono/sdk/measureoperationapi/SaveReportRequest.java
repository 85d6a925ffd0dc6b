/*
 * Holds the data for one save-report call and turns it into the request's parameter map when
 * getParams is called. The constructor stores the measurement strings, user and app identifiers
 * and a Context. getParams starts from the superclass map, merges the four measurement strings
 * into a single "resultjson" entry and adds the identifiers. It then adds eight location fields
 * read from SharedPreferencesManager at that moment, not when the request was built.
 */
package com.solrono.sdk.measureoperationapi;

import android.content.Context;

import com.solrono.sdk.bean.GeoGraphicInfo;
import com.solrono.sdk.bean.HealthReportMainResult;
import com.solrono.sdk.module.http.GsonRequest;
import com.solrono.sdk.module.http.IDataCallback;

import java.util.Map;

class SaveReportRequest extends GsonRequest<HealthReportMainResult> {
    final PhyExamManager manager;

    private final String thirdUserId;
    private final String platform;
    private final String pkgName;
    private final String serviceKey;
    private final String pulseResult;
    private final String waveform;
    private final String featureCode;
    private final String bloodWave;
    private final String deviceCode;
    private final String reportId;
    private final Context appContext;

    @Override
	protected Map<String, String> getParams() {
        // Starting from the superclass map keeps any entries the base class supplies; a key put
        // below replaces an entry with the same name.
        Map<String, String> params = super.getParams();
        // pulseResult, waveform, featureCode and bloodWave are sent only inside this combined
        // value, never as separate keys.
        String resultjson=SystemTools.getReportResultJson(pulseResult,waveform,featureCode,bloodWave);
        params.put("thirdUserId", thirdUserId);
        params.put("platform", platform);
        params.put("pkgName", pkgName);
        params.put("serviceKey", serviceKey);
        params.put("resultjson", resultjson);
        params.put("deviceCode", deviceCode);
        params.put("reportId", reportId);

        // The location is looked up with appContext each time this method runs, so a later change
        // to the stored address changes what is sent.
        GeoGraphicInfo geo =SharedPreferencesManager.getAddressInfo(appContext);
        params.put("longitude", geo.longitude);
        params.put("latitude", geo.latitude);
        params.put("country", geo.country);
        params.put("province", geo.province);
        params.put("city", geo.city);
        params.put("district", geo.district);
        params.put("address", geo.address);
        params.put("geographicSource", geo.geographicSource);

        return params;
    }

    /**
     * i, s, the result class and the callback go straight to the superclass; the remaining
     * arguments are stored for getParams.
     */
    SaveReportRequest(PhyExamManager phyExamManager, int i, String s, Class<HealthReportMainResult> classHealthReportMainResult, IDataCallback iDataCallback,
                      String pulseResult, String waveform, String featureCode, String bloodWave,
                      String thirdUserId, String platform, String pkgName,
                      String serviceKey, String deviceCode, String reportId, Context appContext) {
        super(i, s, classHealthReportMainResult, iDataCallback);
        this.manager = phyExamManager;
        this.pulseResult = pulseResult;
        this.waveform = waveform;
        this.featureCode = featureCode;
        this.bloodWave = bloodWave;
        this.thirdUserId = thirdUserId;
        this.platform = platform;
        this.pkgName = pkgName;
        this.serviceKey = serviceKey;
        this.deviceCode = deviceCode;
        this.reportId = reportId;
        this.appContext = appContext;
    }
}
