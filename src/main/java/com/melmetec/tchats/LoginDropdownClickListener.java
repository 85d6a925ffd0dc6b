/*
 * Dropdown click handler. When saved users exist and the activity is initialized, it hides the
 * keyboard, shows the saved-user popup and switches the arrow to the up image. Otherwise the click
 * does nothing.
 */
package com.melmetec.tchats;

import android.view.View;

import com.valtetro.yunkang.R;

class LoginDropdownClickListener implements View.OnClickListener {
	final WiLoginActivity owner;
	LoginDropdownClickListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	@Override
    public void onClick(View v) {
        if(owner.savedUsers.size() != 0){
            if (owner.initialized) {
                owner.closeInputMethod(owner);
                owner.showUserPopup();
                owner.pullImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.pull_up));
            }
        }
    }
}
