/*
 * Reacts to adapter changes for a HorizontalListView. A change sets dataChanged under the view's
 * lock, and an invalidation resets the view; both then request a redraw and a new layout.
 */
package com.melmetec.tchat.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView owner;

    HorizontalListDataObserver(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        synchronized (owner) {
            owner.dataChanged = true;
        }
        owner.invalidate();
        owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        owner.reset();
        owner.invalidate();
        owner.requestLayout();
    }
}
