package com.melmetec.tchat.view;

import com.melmetec.tchat.listener.AllowanceCheck;

/**
 * Check that always reports not allowed.
 */
class TitleBarViewFalseListener implements AllowanceCheck {

    final VTitleBarView this$0;

    TitleBarViewFalseListener(VTitleBarView paramTitleBar) {
        super();
        this$0 = paramTitleBar;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
