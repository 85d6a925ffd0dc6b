/*
 * Keeps decoded bitmaps in memory keyed by path. It loads them either synchronously (load,
 * showImage) or on one background thread whose results come back through the handler. Synchronous
 * loads go through put, which remembers the last three keys. Before each insert, put evicts every
 * other entry once the byte total passes a limit or more than three entries are held. Asynchronous
 * loads do not add to the cache, and BitmapDecodeTask reads screenWidth, screenHeight and handler
 * from this instance.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCacheManager {


    /**
     * Created lazily by getInstance; the Handler field binds to the looper of the thread that
     * first calls it, so deliveries run on that thread.
     */
    private static ImageCacheManager instance;
    /**
     * One worker thread, so asynchronous decodes run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    Bitmap defaultBitmap = null;

    // 图片总大小
    private long maxSize = 1000000;
    // 当前占用大小
    private long currentSize = 0;
    Handler handler = new Handler();
    /**
     * The third argument true makes the map access-ordered, so each get moves an entry to the end;
     * the synchronized wrapper makes single calls atomic.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap( new LinkedHashMap<String, Bitmap>(20, 1.5f, true));
    /**
     * Ring of the last three keys passed to put, with recentIndex cycling 0, 1, 2; entries whose
     * key is here survive trimToSize.
     */
    private String[] recentKeys = new String[] { "", "", "" };
    /**
     * w:0 h:1
     */
    private int[] deviceSize = new int[2];
    /**
     * 临时的存储删除的key,避免每次加入图片时反复创建数组
     */
    ArrayList<String> removeList = new ArrayList<String>();
    private int recentIndex = 0;
    /**
     * 屏幕的w,h
     */
    int screenWidth = UserSession.getScreenWidth();
    int screenHeight = UserSession.getScreenHeight();

    private ImageCacheManager() {
        deviceSize[0] = (Integer) MemoryCache.getInstance().getValue("deviceWidth");
        deviceSize[1] = (Integer) MemoryCache.getInstance().getValue("deviceHeight");
        defaultBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.icon_picview_default_image);
        // The byte limit is one eighth of the heap limit: 256 MB gives 32 MB.
        maxSize = ((int) Runtime.getRuntime().maxMemory()) / 8;
    }

    public static ImageCacheManager getInstance() {
        if (instance == null)
            instance = new ImageCacheManager();
        return instance;
    }

    /**
     * 获取bitmap
     * 
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    /**
     * 将bitmap 放入缓存
     * 
     */
    public void put(String key, Bitmap bitmap) {
        // The key is recorded before trimming, so the incoming key counts as recent. Trimming runs
        // before the insert, so the new bitmap's bytes are not weighed until the next put.
        recordRecentKey(key);
        trimToSize();
        cache.put(key, bitmap);
        currentSize += sizeOf(bitmap);

    }

    public long sizeOf(Bitmap bitmap) {
        // Row bytes times height: a 1080-wide ARGB_8888 bitmap has 4320-byte rows, and 1920 rows
        // give 8,294,400 bytes; null counts as 0.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    private void evict(ArrayList<String> list) {
        Bitmap bitmap = null;
        for (String string : list) {
            bitmap = cache.get(string);
            cache.remove(string);
            currentSize -= sizeOf(bitmap);
            if (currentSize <= 0) {
                currentSize = 0;
            }
        }
        System.gc();
    }

    private void trimToSize() {
        removeList.clear();
        // Once over the byte limit or above three entries, every key outside recentKeys is
        // removed, leaving only entries among the last three keys put.
        if (currentSize > maxSize || cache.size() > 3) {
            for (String key : cache.keySet()) {
                if (isNotRecent(key)) {
                    removeList.add(key);
                }
            }

        }
        evict(removeList);
    }

    /**
     * maxWidth is passed on as the decode task's starting sample size. This method always returns
     * null, and the bitmap arrives through the callback.
     */
    Bitmap decodeAsync(int maxWidth, String path, BitmapCallback callback) {
        executor.submit(new BitmapDecodeTask(this, path, maxWidth, callback));
        return null;
    }

    public Bitmap load(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int realWidth = options.outWidth;
            int realHeight = options.outHeight;
            // For an unreadable file the bounds pass yields no size, and null is returned without
            // caching.
            if (realWidth == 0 || realHeight == 0) {
                bitmap = null;
            } else {
                int sampleSize = BitmapTools.calculateSampleSize(options, maxWidth, maxHeight);
                Logger.debug("dongdong", "inSampleSize-->" + sampleSize);
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap != null) {
                        put(path, bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    Logger.info("dongdong", "OutOfMemoryError");
                    trimToSize();
                }
            }
        }

        return bitmap;
    }

    /**
     * 加载图片,如果加载成功则设置到imageview,否则显示默认图片
     * 
     */
    public void showImage(String pathKey, ImageView imageView) {

        // Decodes synchronously on the calling thread, bounded to 1920x1080.
        Bitmap bitmap = load(pathKey, 1920, 1080);
        if (bitmap != null) {
            // 如果图像加载时imageview已经被服用
            if (imageView.getTag().equals(pathKey)) {
                // A cached bitmap may already have been recycled by clearAll while still
                // referenced.
                if (!bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageBitmap(defaultBitmap);
                }

            }
        } else {
            imageView.setImageBitmap(defaultBitmap);
        }
    }

    public void remove(String cacheKey) {
        cache.remove(cacheKey);
    }

    public void loadImageAsync(int maxWidth, String path, ImageView imageView) {
        // The default picture shows until the decode is delivered.
        imageView.setImageBitmap(defaultBitmap);
        decodeAsync(maxWidth, path, new ImageViewCallback(this, imageView, path));
    }

    public void loadImageWithTask(int maxWidth, String path, ImageView imageView) {
        new ImageLoadTask(this, maxWidth, path, imageView).execute(new Void[0]);
    }

    private void recordRecentKey(String key) {
        recentKeys[recentIndex] = key;
        recentIndex++;
        if (recentIndex >= 3)
            recentIndex = 0;

    }

    private boolean isNotRecent(String key) {
        for (String value : recentKeys) {
            if (value.equals(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recycles every cached bitmap and resets the byte total, leaving recentKeys as they were.
     */
    public void clearAll() {

        try {
            Bitmap bitmap = null;
            for (Iterator iterator = cache.values().iterator(); iterator.hasNext();) {
                bitmap = (Bitmap) iterator.next();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            cache.clear();
            currentSize = 0;
            System.gc();
        } catch (Exception e) {
            System.out.println("图片清理异常");
        }

    }


    public void clearCache() {
        clearAll();
    }

    /** Loads a picture in the background into imageView (whose tag is the path). */
    public void loadImage(String path, ImageView imageView) {
        // Passes 1 as the starting sample size, so the decode scales only by how far the image's
        // longer side exceeds the screen.
        loadImageAsync(1, path, imageView);
    }
}
