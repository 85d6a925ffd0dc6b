/*
 * Click handler that opens the meeting detail screen's more-options menu through showMoreMenu.
 */
package com.melmetec.tchats;

import android.view.View;

class MeetingReloadClickListener implements View.OnClickListener{
	final MeetingDetailActivity activity;
	MeetingReloadClickListener(MeetingDetailActivity mActivity){
		this.activity = mActivity;
	}
	@Override
	public void onClick(View v) {
		this.activity.showMoreMenu();
	}
}
