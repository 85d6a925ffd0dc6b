/*
 * Handles the reply to a friendship check for the peer of MessageDetailActivity's conversation.
 * When the reply says they are not friends, it clears the stored friend flag, shows the not-friend
 * tip bar and attaches an AddFriendClickListener to it. Every successful reply, friend or not, is
 * then passed on to updateFriendState.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.request.BaseVolleyRequest;
import com.melmetec.tchat.http.ss.response.BaseResponse;
import com.melmetec.tchat.http.ss.response.IsFiendResPones;
import com.valtetro.yunkang.R;

class FriendCheckCallback implements BaseVolleyRequest.VolleyResponseContent {
    final MessageDetailActivity activity;

    FriendCheckCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseSuccess(BaseResponse response) {
        // The cast assumes the request returns an IsFiendResPones; any other response type throws
        // ClassCastException here.
        IsFiendResPones friendResponse = (IsFiendResPones) response;
        if (!friendResponse.isIsfriend()) {
            WiDbHelperMgr.getInstance()
                    .getContactDao()
                    .clearFriendFlag(activity.conversionId, String.valueOf(activity.companyId));
            activity.tipsText.setText(activity.getResources().getString(R.string.nofriend));
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.tipsLayout.setOnClickListener(activity.new AddFriendClickListener());
        }
        activity.updateFriendState(friendResponse.isIsfriend());
    }

    @Override
    public void responseFail() {
        // A failure only prints to standard output; the tip bar and friend state stay as they
        // were.
        System.out.println("请求失败");
    }
}
