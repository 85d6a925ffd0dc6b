/*
 * Marks a company row as chosen and tells the adapter which one. The holder's tick image is shown
 * at once, then a message with the row index in arg1 goes to the adapter's handler.
 */
package com.melmetec.tchat.adapter;

import android.os.Message;
import android.view.View;

class ChooseCompanyClickListener implements View.OnClickListener {
    final ChooseCompanyToEnterDialogAdapter adapter;
    private final ChooseCompanyToEnterDialogAdapter.ChooseCompanyItemHolder holder;
    private final int index;

    ChooseCompanyClickListener(ChooseCompanyToEnterDialogAdapter adapter, ChooseCompanyToEnterDialogAdapter.ChooseCompanyItemHolder holder, int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        holder.successImage.setVisibility(View.VISIBLE);
        // what is left at 0, so receivers must read the choice from arg1.
        Message msg = new Message();
        msg.arg1 = index;
        adapter.handler.sendMessage(msg);

    }

}
