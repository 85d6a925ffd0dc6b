/*
 * Click listener that sends the image broadcast through ActivityNavigator when AppState reports at
 * least one selected item, and otherwise posts what 1 to the handler. The popup is closed in both
 * cases.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.util.ActivityNavigator;

class ImageShareClickListener implements android.view.View.OnClickListener {
        ImageShareClickListener(PopupDialogManager popupHelper, Activity activity, Handler handler) {
            this.popupHelper = popupHelper;
            this.activity = activity;
            this.handler = handler;
        }
        @Override
		public void onClick(View v) {
            // A count of 0 means there is nothing to share, so the handler gets what 1 and must
            // handle that case.
            if(AppState.getInstance().getSelectedCount() > 0){
                ActivityNavigator.sendImageBroadcast(activity, "com.melmetec.tchat.send.image.broadCast");
            }else{
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
            // Closing comes last, after the broadcast or the message has been sent.
            popupHelper.closePopup();
        }
        final PopupDialogManager popupHelper;
        private final Activity activity;
        private final Handler handler;
    }
