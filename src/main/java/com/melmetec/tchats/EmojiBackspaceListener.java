package com.melmetec.tchats;

import com.melmetec.tchat.view.VFaceLayout;

/**
 * Backspace for the emoji panel.
 */
class EmojiBackspaceListener implements VFaceLayout.OnBackspaceListener {

	final MessageDetailActivity activity;
	
	EmojiBackspaceListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBackspace() {
			int selectIndex = activity.inputEditText.getSelectionStart ();
			// Only the text before the cursor is examined, so the face that ends at the cursor is
			// the one found.
			CharSequence sequence = activity.inputEditText.getText ().subSequence (0, selectIndex);
			// A face is several characters long, so the whole face is removed at once
			int length = activity.smileyParser.getLastMatchLength(sequence);
			// At position 0 there is nothing to delete, so the call is skipped.
			if (selectIndex > 0) {
			activity.inputEditText.getText ().delete (
					selectIndex - length , selectIndex);						
		}
	}

}
