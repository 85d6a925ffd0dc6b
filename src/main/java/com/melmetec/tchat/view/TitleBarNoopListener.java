/*
 * ViewClickListener for a VNewTitleBar that ignores every click; onViewClicked has an empty body.
 */
package com.melmetec.tchat.view;

import android.view.View;

import com.melmetec.tchat.listener.ViewClickListener;

class TitleBarNoopListener implements ViewClickListener {

	final VNewTitleBar titleBar;

	TitleBarNoopListener(VNewTitleBar paramTitleBar) {
		super();
		this.titleBar = paramTitleBar;
	}

	public void onViewClicked(View paramView) {
	}
}
