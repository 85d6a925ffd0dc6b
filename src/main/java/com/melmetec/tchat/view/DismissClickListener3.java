package com.melmetec.tchat.view;

import android.view.View;

class DismissClickListener3 implements android.view.View.OnClickListener {
        final PopupDialogManager popupHelper;

        DismissClickListener3(PopupDialogManager popupHelper) {
            this.popupHelper = popupHelper;
        }

        @Override
		public void onClick(View v) {
            popupHelper.closePopup();
        }
    }
