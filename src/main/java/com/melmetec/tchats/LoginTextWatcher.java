/*
 * Text watcher for the login username field. It hides noActivateLayout on each text change, and
 * does nothing when that layout is null. The before and after callbacks are empty.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 修改输入框中用户名，隐藏输入框密码框下方的未激活界面。
 * 
 */
class LoginTextWatcher implements TextWatcher {
		final WiLoginActivity owner;
		LoginTextWatcher(WiLoginActivity owner) {
			this.owner=owner;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (owner.noActivateLayout != null) {
				owner.noActivateLayout.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
