/*
 * Only onAnimationEnd acts, since the start and repeat callbacks are empty. A repeating animation
 * therefore closes the popup just once, when it finally ends.
 */
package com.melmetec.tchat.view;

import android.view.animation.Animation;

/**
 * Closes the popup once its dismiss animation ends, then tells the callback.
 */
class DismissAnimationListener implements Animation.AnimationListener {
	final PopupDialogManager popupHelper;
	private final PopupDialogManager.PopupCallback callback;

	DismissAnimationListener(PopupDialogManager popupHelper, PopupDialogManager.PopupCallback callback) {
		this.popupHelper = popupHelper;
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		popupHelper.closePopup();
		// A null callback is allowed; the popup still closes and nothing else happens.
		if (callback != null) {
			callback.onPopupClosed();
		}
	}
}
