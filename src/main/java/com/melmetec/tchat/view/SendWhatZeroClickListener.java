/*
 * Counterpart of SendWhatOneClickListener that sends what 0 instead, so one handler can tell the
 * two buttons apart. The message is queued first and the popup is closed afterwards.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SendWhatZeroClickListener implements android.view.View.OnClickListener {
        SendWhatZeroClickListener(PopupDialogManager popupHelper, Handler handler) {
            this.popupHelper = popupHelper;
            this.handler = handler;
        }
        @Override
		public void onClick(View v) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
            popupHelper.closePopup();
        }
    final PopupDialogManager popupHelper;
    private final Handler handler;
    }
