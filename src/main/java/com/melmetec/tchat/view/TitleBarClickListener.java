package com.melmetec.tchat.view;

import android.view.View;

/**
 * Sends every click to the title bar's onExtraAction (a title tap).
 */
class TitleBarClickListener implements View.OnClickListener {

	final VNewTitleBar this$0;

	TitleBarClickListener(VNewTitleBar paramTitleBar) {
		super();
		this.this$0 = paramTitleBar;
	}

	public void onClick(View paramView) {
		this$0.onExtraAction();
	}
}
