/*
 * Opens the contact detail screen for the tapped member from the adapter's context. It passes the
 * account id under "uaId" and a fixed type_key of 2.
 */
package com.melmetec.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.SsContactDetailActivity;

class GroupUnReadClickListener implements View.OnClickListener {
    final GroupUnReadAdapter adapter;
    private final long uaId;

    GroupUnReadClickListener(GroupUnReadAdapter adapter, long uaId) {
        this.adapter = adapter;
        this.uaId = uaId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SsContactDetailActivity.class);
        intent.putExtra("uaId", uaId);
        intent.putExtra("type_key", 2);
        adapter.context.startActivity(intent);
    }

}
