/*
 * Deletes two characters of the input box around a saved position, then calls sendAtRemind with
 * the conversation id and title.
 */
package com.melmetec.tchats;

import android.text.Editable;

class DeleteTextRunnable implements Runnable {

	final MessageDetailActivity activity;
	private final int position;
	
	DeleteTextRunnable (MessageDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void run() {
		Editable text = activity.inputEditText.getText();
		// Removes the characters at position - 1 and position, e.g. position 5 removes indices 4
		// and 5, so position must be at least 1.
		text.delete(position - 1, position + 1);
		activity.sendAtRemind(activity.conversionId, activity.titleName);
	}

}
