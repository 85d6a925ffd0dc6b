/*
 * Request that checks a service key for a platform and package and parses the reply into an
 * InitBean; the SDK version and device model are sent with it.
 */
package com.solrono.sdk.measureoperationapi;

import com.solrono.sdk.bean.InitBean;
import com.solrono.sdk.module.http.GsonRequest;
import com.solrono.sdk.module.http.IDataCallback;

import java.util.Map;

class ServiceKeyCheckRequest extends GsonRequest<InitBean> {
    final PhyExamManager manager;

    private final String platform;
    private final String pkgName;
    private final String serviceKey;
    private final String sdkVersion;
    private final String model;

    @Override
	protected Map<String, String> getParams() {

        // The parameters are read from the final fields each time getParams runs, so they are the
        // values given to the constructor.
        Map<String, String> params = super.getParams();
        params.put("platform", platform);
        params.put("pkgName", pkgName);
        params.put("serviceKey", serviceKey);
        // The key is sent exactly as "sdkVerion", which differs from the field name.
        params.put("sdkVerion", sdkVersion);
        params.put("model", model);

        return params;
    }

    /**
     * PhyExamManager passes method code 1 and Url.CHECK_SERVICE_KEY_URL in i and s.
     */
    ServiceKeyCheckRequest(PhyExamManager phyExamManager, int i, String s, Class<InitBean> classInitBean, IDataCallback iDataCallback,
                           String platform, String pkgName, String serviceKey, String sdkVersion, String model) {
        super(i, s, classInitBean, iDataCallback);
        this.manager = phyExamManager;
        this.platform = platform;
        this.pkgName = pkgName;
        this.serviceKey = serviceKey;
        this.sdkVersion = sdkVersion;
        this.model = model;
    }
}
