package com.melmetec.tchat.view;

import android.widget.PopupWindow;

class PopupDismissCallbackListener2 implements PopupWindow.OnDismissListener {
       PopupDismissCallbackListener2(PopupHelper popupHelper, PopupHelper.PopupCallback callback) {
           this.popupHelper = popupHelper;
           this.callback = callback;
       }
       @Override
		public void onDismiss() {
           popupHelper.closePopup();
           callback.onPopupClosed();
       }
       final PopupHelper popupHelper;
       private final PopupHelper.PopupCallback callback;
   }
