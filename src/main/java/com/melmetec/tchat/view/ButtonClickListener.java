/*
 * Routes clicks from two buttons to the owning FloatView: the update button toggles its list, and
 * the turn button toggles decryption.
 */
package com.melmetec.tchat.view;

import android.view.View;

import com.valtetro.yunkang.R;

class ButtonClickListener implements View.OnClickListener {
	final FloatView owner;

	ButtonClickListener(FloatView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			owner.toggleList();
			break;
		case R.id.btn_turn:
			owner.toggleDecrypt();
			break;
		}
	}
}
