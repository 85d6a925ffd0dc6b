/*
 * Routes each action of the message popup menu to the matching static operation on
 * MessageDetailAdapter. Each operation receives the adapter and the long-click listener that
 * opened the menu. The position and count arguments are ignored, because the message acted on
 * comes from the held listener.
 */
package com.melmetec.tchat.adapter;

import com.melmetec.tchat.view.MessageLongClickPopup;

class MessageDetailActionCallback implements MessageLongClickPopup.MessageMenuListener {

    /**
     * Each instance is tied to the one long-click listener it was built with.
     */
    final MessageDetailAdapter.MessageLongClickListener item;

    MessageDetailActionCallback(final MessageDetailAdapter.MessageLongClickListener item) {
        this.item = item;
    }

    @Override
    public void onCopy(final int position, final int count) {
        MessageDetailAdapter.copyMessage(item.adapter, item);
    }

    @Override
    public void onForward(final int position, final int count) {
        MessageDetailAdapter.forwardMessage(item.adapter, item);
    }

    @Override
    public void onFavorite(final int position, final int count) {
        MessageDetailAdapter.addFavorite(item.adapter, item);
    }

    @Override
    public void onDelete(final int position, final int count) {
        MessageDetailAdapter.deleteMessage(item.adapter, item);
    }

    @Override
    public void onWithdraw(final int position, final int count) {
        MessageDetailAdapter.withdrawMessage(item.adapter, item);
    }

    @Override
    public void onMore(final int position, final int count) {
        MessageDetailAdapter.more(item.adapter, item);
    }
}
