/*
 * Opens a detail screen for a tapped new-friend entry, choosing the screen by whether the sender
 * is already a friend. Both branches put the sender's user id, parsed from a string to a long, in
 * the "uaId" extra and use the same left-push transition.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchats.SsContactDetailActivity;
import com.melmetec.tchats.SsNewFriendDetailActivity;
import com.valtetro.yunkang.R;

class NewFriendsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SsNewFriendsActivity activity;

    NewFriendsItemClickListener(SsNewFriendsActivity paramNewFriendsActivity) {
        this.activity = paramNewFriendsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // isMyFriend() true opens SsContactDetailActivity; false opens SsNewFriendDetailActivity.
        if (this.activity.friends.get(paramInt).getContactDetailInfor().isMyFriend()) {
            Intent localIntent2 = new Intent(this.activity, SsContactDetailActivity.class);
            // Long.parseLong turns, for example, "12345" into 12345L and throws
            // NumberFormatException for a non-numeric id.
            localIntent2.putExtra("uaId", Long.parseLong(this.activity.friends.get(paramInt).getSenderUserId()));
            this.activity.startActivity(localIntent2);
            this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            Intent localIntent1 = new Intent(this.activity, SsNewFriendDetailActivity.class);
            localIntent1.putExtra("uaId", Long.parseLong(this.activity.friends.get(paramInt).getSenderUserId()));
            this.activity.startActivity(localIntent1);
            this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
