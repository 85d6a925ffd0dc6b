/*
 * Click listener that sends a message with what 1 and no other data to the handler, then closes
 * the popup. The message is queued before the close call.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SendWhatOneClickListener implements android.view.View.OnClickListener {
        SendWhatOneClickListener(PopupDialogManager popupHelper, Handler handler) {
            this.popupHelper = popupHelper;
            this.handler = handler;
        }
        @Override
		public void onClick(View v) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
            popupHelper.closePopup();
        }
    final PopupDialogManager popupHelper;
    private final Handler handler;
    }
