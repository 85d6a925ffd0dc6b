/*
 * Shows a toast when the limited message input goes over its length limit, with 4096 filled into
 * the input_max string.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.view.LimitedEditext;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 消息内容长度限制
 */
class InputLimitListener implements LimitedEditext.OnOverLimitListener{
	final MessageDetailActivity activity;
	InputLimitListener(MessageDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onOverLimit() {
	        // 1024*4 evaluates to 4096, which is the figure placed into the format string's
	        // placeholder.
	        String limitMessage = String.format(App.getAppContext().getString(R.string.input_max), 1024*4);
			PopupDialogManager.getInstance().showToast(App.appContext, limitMessage);
	}
}
