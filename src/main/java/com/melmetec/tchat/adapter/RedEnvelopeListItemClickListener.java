/*
 * Opens the envelope query screen for the tapped row. Every extra is re-read from the selected
 * list at the position captured when the listener was built. The two lists put different extras. A
 * sent row adds the sender name, amount, count, remaining count and creation time. A received row
 * adds a contact name, the amount under the key "mount", and the receive time.
 */
package com.melmetec.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchats.RedEnvelopeQueryActivity;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

/**
 * Opens the red envelope details of the list the adapter's mode shows.
 */
class RedEnvelopeListItemClickListener implements View.OnClickListener {

    final RedEnvelopeAdapter adapter;
    private final int position;

    RedEnvelopeListItemClickListener(final RedEnvelopeAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(adapter.activity, RedEnvelopeQueryActivity.class);
        // When showReceived is false, the row comes from sentEnvelopes, so the position must index
        // that list.
        if (!adapter.showReceived) {
            if (adapter.sentEnvelopes
                    .get(position).getRpType() == 2) {
                // An rpType of 2 maps to isPin false; any other value maps to isPin true.
                intent.putExtra("isPin", false);
            } else {
                intent.putExtra("isPin", true);
            }
            intent.putExtra("redBagID",
                    adapter.sentEnvelopes
                            .get(position).getRpId());
            intent.putExtra(
                    "Sendername",
                    adapter.sentEnvelopes
                            .get(position).getSenderName());
            intent.putExtra("amount",
                    adapter.sentEnvelopes
                            .get(position).getAmount());
            intent.putExtra("count",
                    adapter.sentEnvelopes
                            .get(position).getCount());
            intent.putExtra("leftcount",
                    adapter.sentEnvelopes
                            .get(position).getLeftCount());
            intent.putExtra("time",
                    adapter.sentEnvelopes
                            .get(position).getCreateTime());

        } else {
            if (adapter.receivedEnvelopes
                    .get(position).getRpType() == 2) {
                intent.putExtra("isPin", false);
            } else {
                intent.putExtra("isPin", true);
            }
            intent.putExtra("redBagID",
                    adapter.receivedEnvelopes
                            .get(position).getRpId());
            // The name comes from the current user's contacts, looked up by sender id, not from
            // the envelope record itself.
            intent.putExtra(
                    "name",
                    WiDbHelperMgr.getInstance().getContactDao().getContactName(
                            UserStateManager.getInstance().getCurrentUserId(),
                            adapter.receivedEnvelopes
                                    .get(position).getSenderId()));
            intent.putExtra("mount",
                    adapter.receivedEnvelopes
                            .get(position).getAmount());
            intent.putExtra("time",
                    adapter.receivedEnvelopes
                            .get(position).getRpTime());
        }
        adapter.activity.startActivity(intent);
        // This call must follow startActivity so that it applies to that transition.
        adapter.activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
