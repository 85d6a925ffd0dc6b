/*
 * Posts the clicked row's range to the adapter's handler, which gets it later on its own looper,
 * not inside this call.
 */
package com.melmetec.tchat.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;


/**
 * Sends the chosen range's id and name to the adapter's handler as message code 1.
 */
class RangeItemClickListener implements View.OnClickListener {

    final RangeListAdapter adapter;
    /**
     * Captured when the listener is made. If adapter.data changes without rebinding, the click
     * reads whatever row now sits at this index.
     */
    private final int position;

    RangeItemClickListener(final RangeListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        final Message msg = new Message();
        msg.what = 1;
        final Bundle data = new Bundle();
        // Both values are read from the same row, under the keys the handler must use: annRangeID
        // and annRangeName.
        data.putInt("annRangeID", adapter.data.get(position).getAnnRId());
        data.putString("annRangeName", adapter.data.get(position).getAnnRName());
        msg.setData(data);
        adapter.handler.sendMessage(msg);
    }
}
