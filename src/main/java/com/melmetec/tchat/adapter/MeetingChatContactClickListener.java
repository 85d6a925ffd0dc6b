/*
 * Opens the contact detail screen for a meeting chat contact from the adapter's context, passing
 * the account id as the "uaId" extra.
 */
package com.melmetec.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.ContactDetailActivity;

class MeetingChatContactClickListener implements View.OnClickListener {
    final MeetingChatAdapter adapter;
    private final long uaId;

    MeetingChatContactClickListener(MeetingChatAdapter adapter, long uaId) {
        this.adapter = adapter;
        this.uaId = uaId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ContactDetailActivity.class);
        intent.putExtra("uaId", uaId);

        adapter.context.startActivity(intent);

    }

}
