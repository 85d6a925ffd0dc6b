package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
        // List positions count the header rows (the list's own and the screen's search bar) first.
        activity.adapter.expandOrOpen(position - ((ListView) parent).getHeaderViewsCount(), 0);
    }
}
