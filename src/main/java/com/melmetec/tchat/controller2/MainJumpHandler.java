/*
 * Android Handler that reacts only to message 101 by opening SsMainActivity from the stored
 * activity. It skips the jump while PopupDialogManager's popup is showing; every other message
 * code does nothing.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.SsMainActivity;

class MainJumpHandler extends Handler
{
	private final Activity activity;
	
	
	MainJumpHandler(ConfirmDialogRunnable outer,Activity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 101:  //跳转到主页
            	PopupWindow confirmMeetDialog = PopupDialogManager.getInstance().getPopupWindow();
            	// A null popup, or one that exists but is hidden, lets the jump go ahead.
            	if(confirmMeetDialog != null && confirmMeetDialog.isShowing()){
            		//当前有做了强制Dialog，就不再做自动跳转
            		break;
            	}
                ActivityNavigator.startActivity(activity,SsMainActivity.class,true);
                break;
        }

    }
}
