/*
 * Dismiss listener paired with the dropdown click handler; when the saved-user popup closes, the
 * arrow image is set back to pull_down.
 */
package com.melmetec.tchats;

import android.widget.PopupWindow;

import com.valtetro.yunkang.R;

class LoginDropdownDismissListener implements PopupWindow.OnDismissListener {
	final WiLoginActivity owner;
	LoginDropdownDismissListener(WiLoginActivity owner) {
		this.owner=owner;
	}
	
	@Override
    public void onDismiss() {
        owner.pullImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.pull_down));
    }
}
