/*
 * Marks a row of the add-content dialog as chosen and reports that row to the adapter's Handler.
 */
package com.melmetec.tchat.adapter;

import android.os.Message;
import android.view.View;

/** 条目点击处理：显示选中标记，并把条目发给适配器的Handler。 */
class AddContentClickListener implements View.OnClickListener {

	final AddContentDialogAdapter adapter;
	private final AddContentDialogAdapter.AddContentItemHolder holder;
	private final int position;

	AddContentClickListener(AddContentDialogAdapter adapter, AddContentDialogAdapter.AddContentItemHolder holder,
			int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		holder.successImage.setVisibility(View.VISIBLE);
		// arg1 carries the row index and obj the matching entry of adapter.items, so the receiver
		// gets both without looking either up.
		Message msg = new Message();
		msg.arg1 = position;
		msg.obj = adapter.items[position];
		adapter.handler.sendMessage(msg);
	}

}
