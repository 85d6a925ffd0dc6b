/*
 * Reacts to adapter data events on a PagedGridView. A change only re-snaps the grid to a page,
 * while invalidation also reapplies child padding and announces the current page again.
 */
package com.melmetec.tchat.view;

import android.database.DataSetObserver;

class GridDataObserver extends DataSetObserver {
    final PagedGridView grid;

    GridDataObserver(PagedGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onChanged() {

        this.grid.snapToNearestPage();
    }

    @Override
    public void onInvalidated() {
        this.grid.applyPaddingToChildren();
        this.grid.snapToNearestPage();
        this.grid.dispatchPageSelected(this.grid.getCurrentPageIndex(), this.grid.getCurrentPage());

    }
}
