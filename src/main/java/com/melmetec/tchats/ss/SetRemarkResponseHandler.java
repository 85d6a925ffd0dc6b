/*
 * Reply handler for the remark request. When the server accepts it, the remark in the input is
 * written to FriendController and to the contact table for activity.contactId, then the screen
 * closes. A refusal or a network failure does nothing and leaves the screen open.
 */
package com.melmetec.tchats.ss;

import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.ContactDbHelper;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;

/**
 * Set remark response handler.
 */
class SetRemarkResponseHandler implements BaseVolleyRequest.VolleyResponseContent
{
    final SsSetContactRemarkActivity activity;

    SetRemarkResponseHandler(SsSetContactRemarkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(BaseResponse responseWrapper)
    {
        if (responseWrapper.operateSuccess())
        {
            // getInputText is read when the reply arrives, so the stored remark is the field's
            // content at that moment.
            FriendController.getInstance().updateFriendRemark(activity.contactId, activity.getInputText());
            ContactDbHelper dbHelper = (ContactDbHelper) WiDbHelperMgr.getInstance().getContactDao();
            dbHelper.putRemark(activity.contactId, activity.getInputText());
            activity.finish();
        }
    }

    @Override
    public void responseFail()
    {
    }
}
