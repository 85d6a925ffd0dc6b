/*
 * Receives the result of one member's head image request and fills that member's tile in an array
 * shared with the other listeners of the same group. A failed load puts in the default contact
 * icon instead, so every slot still gets a bitmap. Each finished load, whether it succeeded or
 * failed, increments the shared counter. The listener whose increment reaches the total composes
 * the group photo through GroupPhotoCache and hands it to the callback. A cancelled load does not
 * count, so the group photo is not composed if any slot is cancelled.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.melmetec.tchat.adapter.GroupListAdapter;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class GroupPhotoLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final GroupPhotoCache owner;
    private final int groupId;
    private final Bitmap[] bitmaps;
    private final int index;
    private final List thumbInfos;
    private final int total;
    private final GroupListAdapter.ImageLoadCallback callback;
    private final AtomicInteger loaded;

    GroupPhotoLoadListener(GroupPhotoCache groupPhotoCache, Bitmap[] bitmapArray, int position, List results, int totalCount, GroupListAdapter.ImageLoadCallback imageCallback, int groupid, AtomicInteger loadedCount) {
        owner = groupPhotoCache;
        bitmaps = bitmapArray;
        index = position;
        thumbInfos = results;
        total = totalCount;
        callback = imageCallback;
        groupId = groupid;
        loaded = loadedCount;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        // Tiles are cropped to a square whose side is the first region's width, so every tile has
        // the same size as the others.
        bitmaps[index] = ThumbnailUtils.extractThumbnail(
                BitmapUtil.decodeScaledResource(
                        App.getAppContext().getResources(),
                        R.drawable.icon_c),
                (int) ((BitmapUtil.BitmapRegion) thumbInfos.get(0)).width,
                (int) ((BitmapUtil.BitmapRegion) thumbInfos.get(0)).width);
        // incrementAndGet gives each finished slot a distinct count, so only the call that reaches
        // total composes; with total 3 the counts are 1, 2 and 3, and only 3 triggers.
        if (loaded.incrementAndGet() >= total) {
            if (callback != null) {
                callback.onImageLoaded(owner.composeGroupPhoto(total, bitmaps,
                        owner.keyBuilder, groupId));
            }
        }
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        bitmaps[index] = ThumbnailUtils.extractThumbnail(arg2,
                (int) ((BitmapUtil.BitmapRegion) thumbInfos.get(0)).width,
                (int) ((BitmapUtil.BitmapRegion) thumbInfos.get(0)).width);
        if (loaded.incrementAndGet() >= total) {
            if (callback != null) {
                callback.onImageLoaded(owner.composeGroupPhoto(total, bitmaps,
                        owner.keyBuilder, groupId));
            }
        }
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }
}
