/*
 * Click handler for the password show/hide toggle. An empty password only produces a toast.
 * Otherwise it swaps the transformation method and icon, flips passwordHidden, redraws the field
 * and moves the cursor to the end.
 */
package com.melmetec.tchats;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.valtetro.yunkang.R;

class LoginPasswordToggleListener implements View.OnClickListener {
	final WiLoginActivity owner;
	LoginPasswordToggleListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		// Trimmed first, so a password of only spaces counts as empty and cannot be toggled.
		if (owner.passwordEdit.getText().toString().trim().equals("")) {
			owner.toast(R.string.login_ps_nonull);
		} else {
			// passwordHidden true means the password is hidden now and is about to be shown; it is
			// flipped after the change.
			if (owner.passwordHidden) {
				owner.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				owner.showHidePassImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.show_pwd));
			} else {
				owner.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				owner.showHidePassImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.hide_pwd));
			}
			owner.passwordHidden = !owner.passwordHidden;
			owner.passwordEdit.postInvalidate();
			// Puts the cursor back at the end of the text after the display mode changes.
			owner.moveCursorToEnd(owner.passwordEdit);
		}
	}
}
