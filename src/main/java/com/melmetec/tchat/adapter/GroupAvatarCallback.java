package com.melmetec.tchat.adapter;

import android.graphics.Bitmap;

class GroupAvatarCallback implements GroupListAdapter.ImageLoadCallback {
    final GroupListAdapter adapter;
    private final GroupListAdapter.ViewHolder holder;

    GroupAvatarCallback(GroupListAdapter adapter, GroupListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Writes the bitmap into the holder given at construction.
        holder.headView.setImageBitmap(bitmap);
    }
}
