/*
 * Returns true for every key, not only back, so no key event gets past the view it is set on.
 * popupHelper is stored but unused.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class ConsumeBackKeyListener implements View.OnKeyListener {
        final PopupDialogManager popupHelper;

        ConsumeBackKeyListener(PopupDialogManager popupHelper) {
            this.popupHelper = popupHelper;
        }

        @Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
            return true;
        }
    }
