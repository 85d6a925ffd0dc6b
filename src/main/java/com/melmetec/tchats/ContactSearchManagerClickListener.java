/*
 * Closes the top activity of the shared activity stack rather than finishing the held search
 * activity, which this listener does not use.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.management.activity.ActivityStack;

/**
 * 关闭搜索界面
 */
class ContactSearchManagerClickListener implements View.OnClickListener{
	
	final ContactSearchActivity activity ;
	
	ContactSearchManagerClickListener(ContactSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		ActivityStack.getInstance().finishTopActivity();
	}
}
