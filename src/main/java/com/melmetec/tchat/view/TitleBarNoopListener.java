package com.melmetec.tchat.view;

import android.view.View;

import com.melmetec.tchat.listener.ViewClickListener;

/**
 * Click handler that does nothing.
 */
class TitleBarNoopListener implements ViewClickListener {

	final VNewTitleBar this$0;

	TitleBarNoopListener(VNewTitleBar paramTitleBar) {
		super();
		this.this$0 = paramTitleBar;
	}

	public void onViewClicked(View paramView) {
	}
}
