/*
 * Resizes the chat input box after each edit so that it shows between one and three lines,
 * following the text's current line count.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher{

	final MessageDetailActivity activity;
	
	InputTextWatcher (MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		if(activity.inputEditText != null){
			
			// E.g. a count of 5 gives 3 lines, 0 gives 1 line and 2 stays 2; the other two
			// callbacks do nothing.
			if(activity.inputEditText.getLineCount() >= 3){
				
				activity.inputEditText.setLines(3);
				
			}
			else if (activity.inputEditText.getLineCount() < 1) {
				activity.inputEditText.setLines(1);
				
			}
			else {
				
				activity.inputEditText.setLines(activity.inputEditText.getLineCount());
			}
			
		}
		
	}
	 
}
