/*
 * Delivers a loaded bitmap to one message list row, and tags the row's image view with itself when
 * built.
 */
package com.melmetec.tchat.adapter;

import android.graphics.Bitmap;

class MessageListBitmapCallback implements GroupListAdapter.ImageLoadCallback {

    final MessageListAdapter adapter;

    private final MessageListAdapter.MessageListViewHolder holder;

    MessageListBitmapCallback(final MessageListAdapter adapter, final MessageListAdapter.MessageListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        holder.imageView.setTag(this);
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap) {
        // A recycled row gets a newer callback as its tag, so a late bitmap meant for the old row
        // is dropped.
        if (holder.imageView.getTag() == this) {
            holder.imageView.setImageBitmap(bitmap);
        }
    }
}
