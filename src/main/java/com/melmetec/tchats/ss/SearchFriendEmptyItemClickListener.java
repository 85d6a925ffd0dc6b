/*
 * Item click handler whose onItemClick is empty, so taps on the list it is attached to neither
 * navigate nor change any state.
 */
package com.melmetec.tchats.ss;

import android.view.View;
import android.widget.AdapterView;

class SearchFriendEmptyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SsSearchFriendActivity activity;

    SearchFriendEmptyItemClickListener(SsSearchFriendActivity paramSearchFriendActivity) {
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    }
}
