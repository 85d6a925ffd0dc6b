/*
 * When its popup window is dismissed, it tells popupHelper to close its popup and then calls the
 * callback's onPopupClosed, always in that order. Neither field is checked for null.
 */
package com.melmetec.tchat.view;

import android.widget.PopupWindow;

class MessageMorePopupDismissListener implements PopupWindow.OnDismissListener {
       MessageMorePopupDismissListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
           this.popupHelper = popupHelper;
           this.callback = callback;
       }
       @Override
		public void onDismiss() {
           popupHelper.closePopup();
           callback.onPopupClosed();
       }
       final PopupDialogManager popupHelper;
       private final PopupDialogManager.PopupCallback callback;
   }
