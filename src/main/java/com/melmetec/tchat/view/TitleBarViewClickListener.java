/*
 * Click listener that sends every click on its view to the title bar's clearOrCloseSearch,
 * whichever view was clicked.
 */
package com.melmetec.tchat.view;

import android.view.View;

class TitleBarViewClickListener implements View.OnClickListener {

    final VTitleBarView titleBar;

    TitleBarViewClickListener(VTitleBarView paramTitleBar) {
        super();
        titleBar = paramTitleBar;
    }

    public void onClick(View paramView) {
        titleBar.clearOrCloseSearch();
    }
}
