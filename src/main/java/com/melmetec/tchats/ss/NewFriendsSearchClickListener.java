/*
 * Click handler on the new-friends screen that opens SsSearchFriendActivity through
 * ActivityNavigator and then applies the same left-push animations as the other new-friends
 * navigation.
 */
package com.melmetec.tchats.ss;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

class NewFriendsSearchClickListener implements android.view.View.OnClickListener {
    final SsNewFriendsActivity activity;

    NewFriendsSearchClickListener(SsNewFriendsActivity paramNewFriendsActivity) {
        this.activity = paramNewFriendsActivity;
    }

    @Override
    public void onClick(View paramView) {
        ActivityNavigator.open(this.activity, SsSearchFriendActivity.class, false);
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
