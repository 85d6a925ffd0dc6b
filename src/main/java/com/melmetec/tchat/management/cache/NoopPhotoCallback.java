/*
 * Image-load callback that ignores the bitmap; loadGroupPhoto uses it so results only reach the
 * memory cache.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;

import com.melmetec.tchat.adapter.GroupListAdapter;

class NoopPhotoCallback implements GroupListAdapter.ImageLoadCallback {
    final GroupPhotoCache owner;

    NoopPhotoCallback(GroupPhotoCache groupPhotoCache) {
        owner = groupPhotoCache;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

    }
}
