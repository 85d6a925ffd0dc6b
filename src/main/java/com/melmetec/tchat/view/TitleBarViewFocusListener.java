/*
 * Forwards each focus change, whether focus is gained or lost, to the title bar's focusListener as
 * onViewClicked with the view; it does nothing when no focusListener is set.
 */
package com.melmetec.tchat.view;

import android.view.View;

class TitleBarViewFocusListener implements View.OnFocusChangeListener {

    final VTitleBarView titleBar;

    TitleBarViewFocusListener(VTitleBarView paramTitleBar) {
        super();
        titleBar = paramTitleBar;
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (titleBar.focusListener != null) {
            titleBar.focusListener.onViewClicked(paramView);
        }
    }
}
