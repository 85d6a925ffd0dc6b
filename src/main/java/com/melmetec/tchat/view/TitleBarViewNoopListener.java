package com.melmetec.tchat.view;

import android.view.View;

import com.melmetec.tchat.listener.ViewClickListener;

/**
 * Click handler that does nothing.
 */
class TitleBarViewNoopListener implements ViewClickListener {

    final VTitleBarView this$0;

    TitleBarViewNoopListener(VTitleBarView paramTitleBar) {
        super();
        this$0 = paramTitleBar;
    }

    public void onViewClicked(View paramView) {
    }
}
