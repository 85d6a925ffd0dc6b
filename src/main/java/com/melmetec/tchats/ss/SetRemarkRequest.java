/*
 * Remark request that adds one step to the base SetContactRemarkRequest handling: it closes the
 * remark screen's cancelable loading dialog when the request finishes.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.request.SetContactRemarkRequest;

/**
 * Set remark request.
 */
class SetRemarkRequest extends SetContactRemarkRequest
{
    final SsSetContactRemarkActivity activity;

    SetRemarkRequest(SsSetContactRemarkActivity activity, long uid, String remark,
            BaseVolleyRequest.VolleyResponseContent response)
    {
        super(uid, remark, response);
        this.activity = activity;
    }

    @Override
    public void requestFinish()
    {
        // The base class's finish step runs before the dialog is closed.
        super.requestFinish();
        activity.closeCanceableLoadingDlg();

    }
}
