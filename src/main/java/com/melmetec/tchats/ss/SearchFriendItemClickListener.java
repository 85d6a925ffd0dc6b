/*
 * Opens the contact detail screen for a tapped search result, passing that result's user id as
 * "uaId" and 3 as "type_key", then applies the left-push transition.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchats.SsContactDetailActivity;
import com.valtetro.yunkang.R;

class SearchFriendItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SsSearchFriendActivity activity;

    SearchFriendItemClickListener(SsSearchFriendActivity paramSearchFriendActivity) {
        this.activity = paramSearchFriendActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent(this.activity, SsContactDetailActivity.class);
        // The click position indexes searchResults directly, so the list must show searchResults
        // in the same order with no header rows.
        localIntent.putExtra("uaId", this.activity.searchResults.get(paramInt).getUserId());
        localIntent.putExtra("type_key", 3);
        this.activity.startActivity(localIntent);
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
