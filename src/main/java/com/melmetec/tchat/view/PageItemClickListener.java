/*
 * Click handler shared by a PagedGridView's item views that forwards each click to
 * gridItemClickListener. It passes the view's position in itemViews as the index and the view's id
 * as the last argument. A view not in that list yields index -1.
 */
package com.melmetec.tchat.view;

import android.view.View;

class PageItemClickListener implements View.OnClickListener {
    final PagedGridView grid;

    PageItemClickListener(PagedGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        if (this.grid.gridItemClickListener != null) {
            int index = this.grid.itemViews.indexOf(v);
            this.grid.gridItemClickListener.onItemClick(null, v, index, v.getId());
        }

    }

}
