/*
 * Reacts to the agree-friend request. On success it opens SsContactDetailActivity for the same
 * user with a slide-left transition and closes the current screen; on failure it does nothing.
 */
package com.melmetec.tchats;

import android.content.Intent;

import com.melmetec.tchat.http.ss.VolleyResponse;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.valtetro.yunkang.R;

class FriendRequestResponse implements VolleyResponse {
    final FriendRequestClickListener clickListener;

    FriendRequestResponse(FriendRequestClickListener friendrequestclicklistener) {
        clickListener = friendrequestclicklistener;
    }

    @Override
    public void responseFail() {
    }

    @Override
    public void responseSuccess(BaseResponse baseresponse) {
        Intent intent = new Intent(clickListener.activity, SsContactDetailActivity.class);
        // The user id is passed under the key "uaId".
        intent.putExtra("uaId", clickListener.activity.contactInfo.getUserId());
        clickListener.activity.startActivity(intent);
        // Called right after startActivity so that the push-left animation applies to this switch.
        clickListener.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        clickListener.activity.finish();
    }
}
