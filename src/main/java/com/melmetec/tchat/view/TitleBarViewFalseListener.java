/*
 * AllowanceCheck held for a VTitleBarView; isAllowed returns false every time, whatever state the
 * title bar is in.
 */
package com.melmetec.tchat.view;

import com.melmetec.tchat.listener.AllowanceCheck;

class TitleBarViewFalseListener implements AllowanceCheck {

    final VTitleBarView titleBar;

    TitleBarViewFalseListener(VTitleBarView paramTitleBar) {
        super();
        titleBar = paramTitleBar;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
