/*
 * Hands a click on a device row to the adapter's itemClickListener as onRightItemClick, with the
 * clicked view and the position fixed when this listener was built.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

class DeviceItemClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;
    private final int position;

    DeviceItemClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onRightItemClick(v, position);
    }
}
