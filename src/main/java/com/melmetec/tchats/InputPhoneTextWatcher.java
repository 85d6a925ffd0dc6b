/*
 * Watches the phone field on the find-password screen. It enables the next button, with its
 * selected background, only when the text is exactly 11 characters long.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valtetro.yunkang.R;

class InputPhoneTextWatcher implements TextWatcher{

	final WiInputPhoneFindUserPwdActivity owner;
	InputPhoneTextWatcher(WiInputPhoneFindUserPwdActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text changes nothing. Deleting digits one by one from 11 disables the button at
		// 10, and it stays disabled at 0. Replacing 11 characters with empty text in one change
		// leaves it enabled.
		if (!TextUtils.isEmpty(s.toString())) {
			 if (s.length() == 11) {
				 owner.nextButton.setBackgroundResource(R.drawable.loginbtn_confirm_select);
				 owner.nextButton.setEnabled(true);
			 }else{
				 owner.nextButton.setBackgroundResource(R.drawable.loginbtn_confirm_default);
				 owner.nextButton.setEnabled(false);
			 }
		}
	}
}
