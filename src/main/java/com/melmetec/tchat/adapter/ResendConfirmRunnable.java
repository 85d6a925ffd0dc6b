/*
 * When run, shows a yes/no popup over the adapter's list view asking whether to resend. The answer
 * goes to a ResendHandler built from this runnable.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.view.PopupDialogManager;

class ResendConfirmRunnable implements Runnable {
    final MessageDetailAdapter.DelayedClickListener item;

    ResendConfirmRunnable(final MessageDetailAdapter.DelayedClickListener item) {
        this.item = item;
    }

    @Override
    public void run() {
        PopupDialogManager.getInstance().showYesNoPopup(this.item.adapter.activity,
                this.item.adapter.listView, "是否重新发送?", "否", "是", new ResendHandler(this));
    }
}
