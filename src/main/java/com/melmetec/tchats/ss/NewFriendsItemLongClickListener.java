/*
 * Long-press handler for the new-friends list that asks the activity to confirm deletion at the
 * pressed position. Returning true consumes the long press, so no ordinary item click follows.
 */
package com.melmetec.tchats.ss;

import android.view.View;
import android.widget.AdapterView;

class NewFriendsItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final SsNewFriendsActivity activity;

    NewFriendsItemLongClickListener(SsNewFriendsActivity paramNewFriendsActivity) {
        this.activity = paramNewFriendsActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        this.activity.confirmDelete(paramInt);
        return true;
    }
}
