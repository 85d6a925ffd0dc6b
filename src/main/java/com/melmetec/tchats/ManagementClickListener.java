/*
 * Closes the activity on top of the shared activity stack instead of finishing the held
 * registration activity, which this listener does not use.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;

/**
 * 关闭当前界面
 */
class ManagementClickListener implements View.OnClickListener{
	
	final CompanyRegisterArgCheckActivity activity ;
	
	ManagementClickListener(CompanyRegisterArgCheckActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		ActivityStack.getInstance().finishTopActivity();
	}
	
}
