package com.melmetec.tchat.view;

import android.view.View;

/**
 * Passes focus changes, both gained and lost, to the title bar's focus listener.
 */
class TitleBarViewFocusListener implements View.OnFocusChangeListener {

    final VTitleBarView this$0;

    TitleBarViewFocusListener(VTitleBarView paramTitleBar) {
        super();
        this$0 = paramTitleBar;
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        // The listener is optional; with none set, focus changes are ignored.
        if (this$0.focusListener != null) {
            this$0.focusListener.onViewClicked(paramView);
        }
    }
}
