package com.melmetec.tchat.view;

import android.view.View;

import com.melmetec.tchat.listener.ViewClickListener;

/**
 * ViewClickListener for a VTitleBarView whose onViewClicked does nothing, so clicks routed to it
 * have no effect.
 */
class TitleBarViewNoopListener implements ViewClickListener {

    final VTitleBarView titleBar;

    TitleBarViewNoopListener(VTitleBarView paramTitleBar) {
        super();
        titleBar = paramTitleBar;
    }

    public void onViewClicked(View paramView) {
    }
}
