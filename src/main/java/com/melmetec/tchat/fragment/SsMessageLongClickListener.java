/*
 * A long press shows a system dialog with the delconvert text, anchored to the list. Each press
 * gets its own SsDeleteConversationHandler, so the pressed position is kept with that dialog.
 */
package com.melmetec.tchat.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * Long-press on a conversation row asks for confirmation before deleting it; the row index is
 * captured into the handler.
 */
class SsMessageLongClickListener implements AdapterView.OnItemLongClickListener {

	final SsMessageFragment fragment;

	SsMessageLongClickListener(SsMessageFragment ssmessagefragment) {
		super();
		fragment = ssmessagefragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		// Example: with one header view, pressing list position 3 gives index 2 into
		// conversations. Pressing the header itself gives -1, which the handler drops.
		PopupDialogManager.getInstance().showSystemDialog(fragment.mainActivity,
				fragment.listView, fragment.getString(R.string.delconvert),
				new SsDeleteConversationHandler(this, i - fragment.listView.getHeaderViewsCount()));

		// Returning true consumes the long press so no ordinary click follows.
		return true;
	}
}
