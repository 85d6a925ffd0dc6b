/*
 * Finish callback that refreshes the photo grid's send button each time the grid signals
 * completion.
 */
package com.melmetec.tchats;

class PhotoGridRefreshListener implements PhotoGridViewActivity.OnFinishListener {
	final PhotoGridViewActivity activity;
	
	PhotoGridRefreshListener(final PhotoGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.updateSendButton();
	}
}
