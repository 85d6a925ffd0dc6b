/*
 * Fills the hospital picker of SsHospitalChoseActivity from a hospital-query response. A failed
 * request shows a fixed network-error message. An unsuccessful operation or a null list changes
 * nothing. Otherwise names and ids are copied into two parallel arrays, the names are bound to the
 * wheel, and the first entry is preselected.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.response.QueryHospitalsResponse;

class HospitalChoseResponseCallback implements com.melmetec.tchat.http.ss.request.BaseVolleyRequest.VolleyResponseContent {
    final SsHospitalChoseActivity activity;

    HospitalChoseResponseCallback(SsHospitalChoseActivity paramHospitalChoseActivity) {
        this.activity = paramHospitalChoseActivity;
    }

    @Override
    public void responseFail() {
        this.activity.showCanceableLoadingDlg("查询医院信息失败,请检查网络");
    }

    @Override
    public void responseSuccess(com.melmetec.tchat.http.ss.response.BaseResponse paramBaseResponse) {
        QueryHospitalsResponse localQueryHospitalsResponse = (QueryHospitalsResponse) paramBaseResponse;
        if (localQueryHospitalsResponse.operateSuccess()) {
            java.util.List localList = localQueryHospitalsResponse.getData();
            if (localList != null) {
                // Both arrays are replaced together with the same length, so index i in
                // hospitalNames always matches index i in hospitalIds.
                this.activity.hospitalNames = new String[localList.size()];
                this.activity.hospitalIds = new String[localList.size()];
                for (int i = 0; i < localList.size(); i++) {
                    this.activity.hospitalNames[i] = ((QueryHospitalsResponse.HospitalInfo) localList.get(i)).getHospitalName();
                    this.activity.hospitalIds[i] = String.valueOf(((QueryHospitalsResponse.HospitalInfo) localList.get(i)).getHospitalid());
                }
                // An empty list leaves zero-length arrays but keeps the old wheel adapter and
                // selection. With three hospitals, for example, selectedName and selectedId both
                // come from index 0.
                if (this.activity.hospitalNames.length > 0) {
                    this.activity.hospitalWheel.setViewAdapter(new com.yk.wheel.widget.adapters.ArrayWheelAdapter(this.activity, this.activity.hospitalNames));
                    this.activity.selectedName = this.activity.hospitalNames[0];
                    this.activity.selectedId = this.activity.hospitalIds[0];
                }
            }
        }
    }
}
