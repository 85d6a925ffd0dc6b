package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for tree view item click.
 */
class TreeItemClickListener implements AdapterView.OnItemClickListener {
    final BaseMeetingListActivity activity;
    
    TreeItemClickListener(BaseMeetingListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position is passed as given, so the adapter's item indices must match the list
        // positions.
        activity.adapter.expandOrOpen(position, 0);
    }
}
