/*
 * Stores bitmaps as JPEG files in one cache directory and reads them back scaled to a target size.
 * refreshDir picks the directory: a folder on external storage when that storage is mounted, and
 * the app's internal cache otherwise. The choice stays fixed until refreshDir runs again. Each id
 * maps to a file named from its hash code through toFileName, which every load, save and path
 * lookup uses, so all of them agree on the file for an id.
 */
package com.melmetec.tchat.management.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.view.VMessageRightStaticImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封装文件的存储处理
 * <p/>
 * 1，优先将数据缓存到SDCard中，如果SDCard不存在，则缓存到data目录中
 */
public class FileCache {

    private static final String TAG = "FileCache";

    private Context context;
    private String folderName = "asclient";
    /**
     * Chosen by refreshDir; every file this class reads, writes or clears lives directly inside
     * it.
     */
    private File cacheDir;

    public FileCache(Context context) {
        this.context = context;
        refreshDir();
    }

    /**
     * 查询sdcard卡，刷新缓存目录
     */
    public void refreshDir() {
        // Call refreshDir again after the storage state changes, since cacheDir otherwise keeps
        // the directory picked at construction.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), folderName + "/temp");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * <p>缩放加载本地的图片</p>
     *
     * @param id          请求缓存时传入的联系人id
     * @param context     context
     * @param targetWidth 图片的目的宽度
     * @param targetHight 图片的目的高度
     * @return bitmap
     */
    public Bitmap loadBitmap(String id, Context context, int targetWidth, int targetHight) {
        File bitmapFile = new File(cacheDir, toFileName(id));
        if (bitmapFile.exists()) {
            Bitmap bitmap = BitmapTools.decodeSampledFileSync(bitmapFile.getPath(), targetWidth, targetHight);
            if (bitmap != null) {
                return bitmap;
            }
            bitmapFile.delete(); // 如果出现了bitmap为空的情况，需要删除掉这个文件，否则后面就会一直回调null。
        }
        return null;
    }

    /**
     * <p>加载本地图片，并且根据屏幕的大小进行缩放</p>
     *
     * @param id      请求缓存时传入的联系人id
     * @param context context
     * @return bitmap
     */
    public Bitmap loadBitmapForScreen(String id, Context context) {
        File bitmapFile = new File(cacheDir, toFileName(id));
        if (bitmapFile.exists()) {
            // The target size is the default size of the right-hand static image message view,
            // cast to int so any fraction is dropped.
            int targetWidth = (int) VMessageRightStaticImage.getDefaultWidth(context);
            int targetHeight = (int) VMessageRightStaticImage.getDefaultHeight(context);
            Bitmap bitmap = BitmapTools.decodeSampledFileSync(bitmapFile.getPath(), targetWidth, targetHeight);
            if (bitmap != null) {
                return bitmap;
            }
            bitmapFile.delete(); // 如果出现了bitmap为空的情况，需要删除掉这个文件，否则后面就会一直回调null。
        }
        return null;
    }

    /**
     * 根据下载的key值返回一个存储在本地的路径
     */
    public String getFilePath(String id) {
        File bitmapFile = new File(cacheDir, toFileName(id));
        if (!bitmapFile.exists()) {
            try {
                // Creates an empty file so the returned path already exists; a failure is only
                // printed, and the path is still returned.
                bitmapFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmapFile.getPath();
    }

    /**
     * 保存Bitmap到本地
     *
     * @param id     根据id转换生成一个文件名，
     * @param bitmap 被存储的图像对象
     */
    public void saveBitmap(String id, Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        File bitmapFile = new File(cacheDir, toFileName(id));
        FileOutputStream outputStream = null;
        try {
            // FileOutputStream truncates an existing file, so a second save for the same id
            // replaces the earlier image.
            bitmapFile.createNewFile();
            outputStream = new FileOutputStream(bitmapFile);
            // Written as JPEG at quality 70, matching the .jpg name from toFileName.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "创建缓存临时文件失败：" + e.getMessage());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "关闭流异常：" + e.getMessage());
            }
        }
    }

    /**
     * 根据id转换为文件名
     */
    public String toFileName(String id) {
        // Example: id "a" has hash code 97 and becomes "97.jpg"; a null id throws
        // NullPointerException, and ids with equal hash codes share one file.
        return String.valueOf(id.hashCode()) + ".jpg";
    }

    /**
     * 清空缓存目录
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Deletes only direct entries; a subdirectory that is not empty stays, because
            // File.delete cannot remove it.
            file.delete();
        }
    }

}
