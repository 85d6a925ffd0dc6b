/*
 * Click handler that closes the owner activity's cancelable loading dialog, whichever view was
 * clicked.
 */
package com.melmetec.tchats;

import android.view.View;

class BaseCloseDialogClickListener implements View.OnClickListener {
	final BaseActivity owner;
	BaseCloseDialogClickListener(BaseActivity owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.closeCanceableLoadingDlg() ;
	}
}
