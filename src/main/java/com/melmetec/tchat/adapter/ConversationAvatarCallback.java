package com.melmetec.tchat.adapter;

import android.graphics.Bitmap;

/**
 * Sets the loaded bitmap onto the holder's avatar view while the holder still belongs to this request.
 */
class ConversationAvatarCallback implements GroupListAdapter.ImageLoadCallback {
    final ConversationMessageSearchListAdapter adapter;
    private final ConversationMessageSearchListAdapter.ConversationViewHolder holder;

    ConversationAvatarCallback(ConversationMessageSearchListAdapter adapter, ConversationMessageSearchListAdapter.ConversationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        holder.avatar.setTag(this);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (holder.avatar.getTag() == this) {
            holder.avatar.setImageBitmap(bitmap);
        }
    }
}
