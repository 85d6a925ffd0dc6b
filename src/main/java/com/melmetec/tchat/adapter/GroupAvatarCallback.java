package com.melmetec.tchat.adapter;

import android.graphics.Bitmap;

class GroupAvatarCallback implements GroupListAdapter.ImageLoadCallback {
    final GroupListAdapter adapter;
    private final GroupListAdapter.GroupItemHolder holder;

    GroupAvatarCallback(GroupListAdapter adapter, GroupListAdapter.GroupItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Writes the bitmap into the holder given at construction.
        holder.avatarView.setImageBitmap(bitmap);
    }
}
