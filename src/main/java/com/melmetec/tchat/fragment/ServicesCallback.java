/*
 * On success, casts the reply to ServiceItemData and passes its service info to showGridItems to
 * fill the index grid. On failure the grid is left as it is.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.request.IndexServicesRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;

class ServicesCallback implements BaseVolleyRequest.VolleyResponseContent {
    final SsIndexFragment fragment;

    ServicesCallback(SsIndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public void responseSuccess(BaseResponse response) {
        this.fragment.showGridItems(((IndexServicesRequest.ServiceItemData) response).getAppServiceInfo());
    }

    @Override
    public void responseFail() {
    }
}
