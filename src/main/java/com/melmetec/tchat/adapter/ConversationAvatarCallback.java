package com.melmetec.tchat.adapter;

import android.graphics.Bitmap;

/**
 * Sets the loaded bitmap straight onto the holder's avatar view.
 */
class ConversationAvatarCallback implements GroupListAdapter.ImageLoadCallback {
    final ConversationMessageSearchListAdapter adapter;
    private final ConversationMessageSearchListAdapter.ConversationViewHolder holder;

    ConversationAvatarCallback(ConversationMessageSearchListAdapter adapter, ConversationMessageSearchListAdapter.ConversationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        holder.avatar.setImageBitmap(bitmap);
    }
}
