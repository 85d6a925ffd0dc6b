/*
 * Resets the title bar's company arrow to the down drawable when the popup closes.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class ArrowIconListener implements PopupDialogManager.PopupCallback {
	final MessageFragment fragment;

	ArrowIconListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPopupClosed() {
		// Skipped when the title bar is null.
		if (fragment.titleBar != null) {
			fragment.titleBar.setCompanyArrowIcon(R.drawable.c_arrow_down);
		}
	}
}
