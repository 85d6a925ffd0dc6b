/*
 * Click handler that closes the meeting detail screen by finishing the activity it was built with.
 */
package com.melmetec.tchats;

import android.view.View;

/**
 * 关闭会议详情页面
 */
class CloseClickListener implements View.OnClickListener{
	final MeetingDetailActivity activity;
	CloseClickListener(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
