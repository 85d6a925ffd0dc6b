package com.melmetec.tchat.view;

import android.view.View;

/**
 * Sends every click to the title bar's onExtraAction (a title tap).
 */
class TitleBarClickListener implements View.OnClickListener {

	final VNewTitleBar titleBar;

	TitleBarClickListener(VNewTitleBar paramTitleBar) {
		super();
		this.titleBar = paramTitleBar;
	}

	public void onClick(View paramView) {
		titleBar.onExtraAction();
	}
}
