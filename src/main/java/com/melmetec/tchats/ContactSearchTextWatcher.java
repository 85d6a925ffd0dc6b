/*
 * Filters the search results by the current input each time the text changes; the other two
 * watcher callbacks do nothing.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听用户输入
 */
class ContactSearchTextWatcher implements TextWatcher{
	
	final ContactSearchActivity activity ;
	
	ContactSearchTextWatcher(ContactSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void afterTextChanged(Editable value) {
		// While resultAdapter is still null, this watcher skips the input instead of failing.
		if(null != activity.resultAdapter){
			activity.resultAdapter.filter(value.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
}
