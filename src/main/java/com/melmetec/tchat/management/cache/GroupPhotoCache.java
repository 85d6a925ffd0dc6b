/*
 * Builds a group's photo as a grid of up to four member head images and keeps it in Universal
 * Image Loader's shared memory cache under groupId + keyPrefix. fetchGroupPhoto and loadGroupPhoto
 * both run downloadMemberPhotos, which reads the members from the database and starts one image
 * request per tile. Each request reports to its own GroupPhotoLoadListener, and these listeners
 * share one bitmap array and one counter. The last listener to finish calls composeGroupPhoto,
 * which lays the tiles out and caches the result for getCachedPhoto. The class is a lazily created
 * singleton that listens for local broadcasts about changed groups; release unregisters it and
 * drops the instance.
 */
package com.melmetec.tchat.management.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melmetec.tchat.adapter.GroupListAdapter;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A helper class handles all the things relative with managing group photos
 * cache.
 */
public class GroupPhotoCache {

    private static GroupPhotoCache instance = null;

    // this map will store the relationship of group id and photo cache key
    private Map<Integer, String> groupKeys = new HashMap<Integer, String>();

    /**
     * Caps the tiles per photo: a group of 7 members gets 4 tiles, a group of 2 gets 2.
     */
    private static final int MAX_THUMBNAILS = 4;
    private CacheStateReceiver receiver;

    private String photoDir = CacheDirs.baseDir + "GroupPhoto" + "/";

    /**
     * Appended to the group id to form the memory-cache key, e.g. group 12 gives
     * "12yk_GroupPhoto".
     */
    public String keyPrefix = "yk_GroupPhoto";

    private com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache;

    private boolean loading = false;

    String keyBuilder = "";

    private GroupPhotoHandler handler = new GroupPhotoHandler(this);

    private GroupPhotoCache() {
        // Shares the image loader's memory cache, so the composed photos sit alongside the
        // loader's own images.
        memoryCache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
        registerReceiver();
    }

    /**
     * whether the group list load photo task is running
     *
     * @return isRuning boolean
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Created on first use; after release sets instance to null, the next call builds a new
     * instance and registers a new receiver.
     */
    public static GroupPhotoCache getInstance() {
        if (instance == null) {
            instance = new GroupPhotoCache();
        }
        return instance;
    }

    private void registerReceiver() {
        android.support.v4.content.LocalBroadcastManager mLocalBroadcastManager = android.support.v4.content.LocalBroadcastManager
                .getInstance(App.appContext);
        receiver = new CacheStateReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver reads an int extra "groupId" from broadcasts with this action;
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        filter.addAction("com.melmetec.thcat.update.group.photo.cache.state.broadcast");
        mLocalBroadcastManager.registerReceiver(receiver, filter);
    }

    private void removeGroupKey(int groupId) {
        if (groupKeys != null && groupKeys.containsKey(groupId)) {
            groupKeys.remove(groupId);
        }
    }

    public void release() {
        android.support.v4.content.LocalBroadcastManager mLocalBroadcastManager = android.support.v4.content.LocalBroadcastManager
                .getInstance(App.appContext);
        // Unregisters the receiver registered in the constructor; clearing instance afterwards
        // makes getInstance start fresh.
        mLocalBroadcastManager.unregisterReceiver(receiver);
        receiver = null;
        instance = null;
    }

    public void onDestroy() {
    }

    private Bitmap createGroupPhoto(int groupId) {
        ArrayList<QueryGroupResult.UserInfor> mUserList = WiDbHelperMgr.getInstance()
                .getGroupDao().getGroupUsers(groupId);
        int size = 0;
        if (mUserList != null && mUserList.size() > 0) {
            size = mUserList.size();
            int totalCount = size > MAX_THUMBNAILS ? MAX_THUMBNAILS : size;
            List<BitmapUtil.BitmapRegion> results = BitmapUtil.parseRegions(
                    App.getAppContext(), totalCount);
            Bitmap[] photos = new Bitmap[totalCount];
            String photoKey = "";
            int index = 0;
            while (index < totalCount) {
                long uaId = mUserList.get(index).getUAId();
                int headId = ContactIconManager.getInstance().getIconId(uaId);
                photoKey = photoKey + String.valueOf(headId) + "_";
                String path = ContactIconManager.getInstance().getIconPath(uaId,
                        headId);
                if (!TextUtils.isEmpty(path)) {
                    photos[index] = BitmapUtil.loadCachedBitmap(
                            mUserList.get(index).getUAId(), headId, path);
                    photos[index] = ThumbnailUtils.extractThumbnail(
                            photos[index], (int) results.get(0).width,
                            (int) results.get(0).width);
                } else {
                    photos[index] = BitmapUtil.decodeScaledResource(App
                            .getAppContext().getResources(), R.drawable.icon_c);
                    photos[index] = ThumbnailUtils.extractThumbnail(
                            photos[index], (int) results.get(0).width,
                            (int) results.get(0).width);
                }
                index++;
            }
            Bitmap bitmap = BitmapUtil.composeBitmaps(results, photos);
            if (bitmap != null) {
                MemoryCache.getInstance().putBitmap(1, photoKey, bitmap);
                groupKeys.put(groupId, photoKey);
                SaveGroupPhotoTask task = new SaveGroupPhotoTask(bitmap,
                        photoKey);
                task.execute();
                return bitmap;
            } else {
                return null;
            }
        } else {
            Logger.log("kiki", "group not find");
            Resources res = App.appContext.getResources();
            Bitmap bitmap = BitmapUtil.decodeScaledResource(res,
                    R.drawable.icon_group_mr);
            return bitmap;
        }
    }

    /**
     * Fetch group photo by downloading the member photos of the group; the
     * callback will be triggered with the composed photo.
     *
     * @param groupId  group id
     * @param callback callback
     */
    public void fetchGroupPhoto(int groupId, GroupListAdapter.ImageLoadCallback callback) {
        downloadMemberPhotos(groupId, callback);
    }

    /**
     * Returns null when no photo has been composed for this group yet, or when the memory cache no
     * longer holds it.
     */
    public Bitmap getCachedPhoto(int groupId) {
        return memoryCache.get(groupId + keyPrefix);
    }

    /**
     * download group member photos from server
     *
     * @param callback callback
     */
    private void downloadMemberPhotos(int groupId, GroupListAdapter.ImageLoadCallback callback) {
        final GroupListAdapter.ImageLoadCallback imageCallback = callback;
        final int groupid = groupId;
        // Each load counts its own finished member photos. keyBuilder is a shared field, never
        // reset, that keeps growing.
        final AtomicInteger loadedCount = new AtomicInteger();
        // An empty or missing member list starts no requests, so only the null callback at the end
        // is delivered.
        ArrayList<QueryGroupResult.UserInfor> mUserList = WiDbHelperMgr.getInstance()
                .getGroupDao().getGroupUsers(groupId);
        if (mUserList != null && mUserList.size() > 0) {
            // totalCount is both the number of tiles and the count that listeners must reach
            // before composing.
            final int totalCount = mUserList.size() > MAX_THUMBNAILS ? MAX_THUMBNAILS
                    : mUserList.size();
            final List<BitmapUtil.BitmapRegion> results = BitmapUtil
                    .parseRegions(App.getAppContext(), totalCount);
            // Shared by every listener of this call; each listener writes only its own index.
            final Bitmap[] photos = new Bitmap[totalCount];
            int index = 0;
            while (index < totalCount) {
                // The member's image key is the final URL segment.
                String headImg = mUserList.get(index).getHeadImg();
                keyBuilder = keyBuilder + headImg + "_";
                com.nostra13.universalimageloader.core.DisplayImageOptions options = newDisplayOptions();
                final int position = index;
                // One request per tile; the listener gets the shared array, its slot, the region
                // layout, the expected total and the shared counter.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(
                        SsHttpManagerConstants.getURL(
                                SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE
                                        + "/" + headImg), options,
                        new GroupPhotoLoadListener(this, photos, position,
                                results, totalCount, imageCallback, groupid, loadedCount));
                index++;
            }
        }
        // Runs after the requests are started, whether or not the group has members, so a non-null
        // callback gets null once from here and the composed photo later from the last listener.
        if (imageCallback != null) {
            imageCallback.onImageLoaded(null);
        }
    }

    private com.nostra13.universalimageloader.core.DisplayImageOptions newDisplayOptions() {
        // Memory and disk caching let a repeated load of the same head image be served without
        // downloading it again.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();
        return options;
    }

    public Bitmap composeGroupPhoto(int total, Bitmap[] photos, String key,
                                    int groupId) {
        // The regions are recomputed for total, so the layout matches the number of tiles the
        // listeners filled.
        List<BitmapUtil.BitmapRegion> results = BitmapUtil.parseRegions(
                App.getAppContext(), total);
        Bitmap bit = BitmapUtil.composeBitmaps(results, photos);
        if (bit != null) {
            // Only a successfully composed photo is cached under groupId + keyPrefix.
            memoryCache.put(groupId + keyPrefix, bit);
        } else {
            // The fallback default photo is not cached, so a later getCachedPhoto for this group
            // still returns null.
            bit = createDefaultPhoto();
        }
        return bit;
    }

    /**
     * download group member photos and put the composed group photo into the
     * memory cache
     *
     * @param groupId group id
     */
    public void loadGroupPhoto(int groupId) {
        // The no-op callback drops both callback results, so the composed photo only reaches the
        // memory cache.
        downloadMemberPhotos(groupId, new NoopPhotoCallback(this));
    }

    private Bitmap createDefaultPhoto() {
        final int total = 4;
        List<BitmapUtil.BitmapRegion> results = BitmapUtil.parseRegions(
                App.getAppContext(), total);
        Bitmap[] photos = new Bitmap[total];
        for (int i = 0; i < total; i++) {
            // Each of the four tiles is the default contact icon cropped to a square of the first
            // region's width.
            photos[i] = ThumbnailUtils.extractThumbnail(
                    BitmapUtil.decodeScaledResource(App.getAppContext()
                            .getResources(), R.drawable.icon_c),
                    (int) results.get(0).width, (int) results.get(0).width);
        }
        return BitmapUtil.composeBitmaps(results, photos);
    }

    /**
     * <p>
     * This CacheStateReceiver will receive broadcasts and remove the cached
     * group key(the relationship of groupid & groupkey) if this group's info
     * has been changed, which means we have to create a new group photo
     * </p>
     */
    private class CacheStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            // A missing extra yields -1, and any id that is not positive is ignored.
            int groupId = intent.getIntExtra("groupId", -1);
            if (groupId > 0) {
                // Only the group key mapping is dropped here; the composed photo stays in the
                // memory cache until clearGroupPhoto removes it.
                removeGroupKey(groupId);
            }
        }

    }

    private class SaveGroupPhotoTask extends AsyncTask<Void, Integer, Void> {

        private String groupKey;
        private Bitmap photo;

        public SaveGroupPhotoTask(Bitmap bitmap, String key) {
            super();
            groupKey = key;
            photo = bitmap;

        }

        @Override
        protected Void doInBackground(Void... params) {
            if (!TextUtils.isEmpty(groupKey) && photo != null) {
                try {
                    BitmapTools.saveAsPng(photo, photoDir + groupKey + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            handler.sendEmptyMessage(0);

        }

    }


    /** Drops a group's composed photo, so it is built again. */
    public void clearGroupPhoto(int groupId) {
        // Both the cached photo and the key mapping are removed, so the next load composes the
        // photo again.
        memoryCache.remove(groupId + keyPrefix);
        removeGroupKey(groupId);
    }
}
