/*
 * Click handler that closes the contact directory edit screen by finishing its activity.
 */
package com.melmetec.tchats;

import android.view.View;

class EditContactDirCloseListener implements View.OnClickListener{
	
	final EditContactDirActivity activity ;
	
	EditContactDirCloseListener(EditContactDirActivity activity){
		this.activity = activity ;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
