/*
 * Click listener that calls dismiss on popupHelper.pw directly instead of going through
 * closePopup. pw must be non-null when the click arrives.
 */
package com.melmetec.tchat.view;

import android.view.View;

class PopupDismissClickListener implements android.view.View.OnClickListener {
       final PopupDialogManager popupHelper;

       PopupDismissClickListener(PopupDialogManager popupHelper) {
           this.popupHelper = popupHelper;
       }

       @Override
		public void onClick(View v) {
           popupHelper.pw.dismiss();
       }
   }
