package com.melmetec.tchat.adapter;

import android.graphics.Bitmap;

class GroupAvatarCallback implements GroupListAdapter.ImageLoadCallback {
    final GroupListAdapter adapter;
    private final GroupListAdapter.ViewHolder holder;

    GroupAvatarCallback(GroupListAdapter adapter, GroupListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        holder.headView.setTag(this);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Writes the bitmap into the holder given at construction while it still belongs to this request.
        if (holder.headView.getTag() == this) {
            holder.headView.setImageBitmap(bitmap);
        }
    }
}
