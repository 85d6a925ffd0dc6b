package com.melmetec.tchat.view;

import android.view.View;

/**
 * Sends every click to the title bar's handleClick.
 */
class TitleBarViewClickListener implements View.OnClickListener {

    final VTitleBarView this$0;

    TitleBarViewClickListener(VTitleBarView paramTitleBar) {
        super();
        this$0 = paramTitleBar;
    }

    public void onClick(View paramView) {
        this$0.clearOrCloseSearch();
    }
}
