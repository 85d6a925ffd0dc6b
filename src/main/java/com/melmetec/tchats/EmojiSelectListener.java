/*
 * Inserts the face span chosen in the emoji panel into the input box at the cursor.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.view.VFaceLayout;

class EmojiSelectListener implements VFaceLayout.OnEmojiSelectListener {

	final MessageDetailActivity activity;
	
	EmojiSelectListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEmojiSelected(int emojiIndex) {
		CharSequence sequence = activity.smileyParser.getSmileySpan(emojiIndex);
		// With a range selected, the face goes in at the selection start and the selected text
		// stays.
		int indexOfInsert = activity.inputEditText.getSelectionStart ();
		activity.inputEditText.getText()
		.insert(indexOfInsert,sequence);
	}
	
}
