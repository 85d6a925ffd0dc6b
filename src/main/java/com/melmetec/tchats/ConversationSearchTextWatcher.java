/*
 * Runs a keyword search over all messages each time the input changes, but only while the activity
 * is in mode 0; other modes ignore typing.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;

import com.melmetec.tchat.message.search.MessageSearchDelegate;

/**
 * 输入框监听
 * 
 */
class ConversationSearchTextWatcher implements TextWatcher{
	
	final ConversationMessageSearchActivity activity ;
	
	ConversationSearchTextWatcher(ConversationMessageSearchActivity activity){
		this.activity = activity ;
	}

	@Override
	public void afterTextChanged(Editable value) {
		if (activity.mode == 0) {// 所有消息中的搜索
			// The delegate is created on the first input and then kept on the activity, so later
			// keystrokes reuse it.
			if (null == activity.searchDelegate) {
				// 此回调接口被所有的搜索请求共享
				activity.searchDelegate = new MessageSearchDelegate(1, activity);
			}
			// The text is trimmed first, so "  abc " is searched as "abc".
			activity.searchDelegate.doSearchByKeyWords(value.toString().trim());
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
