/*
 * Static helpers that fetch an image over HTTP and either decode it into a Bitmap or stream it
 * into a file, plus a plain file copy. downloadFile opens the connection and passes its stream and
 * declared length to writeStream. writeStream owns the output file and the order of ActionCallback
 * calls, while downloadFile closes the input stream.
 */
package com.melmetec.tchat.management.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melmetec.tchat.listener.ActionCallback;
import com.melmetec.tchat.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloader {

    static String baseUrl = "";
    static String appId = "20001";
    static String clientType = "11";
    static String productId = "2451";
    /**
     * In milliseconds for setReadTimeout: 200 * 1000 = 200000 ms.
     */
    private static int READ_TIMEOUT = 200 * 1000;//200秒超时
    private final static String LOG_TAG = "DownloadUploadImage";
    /**
     * 20 * 1024 = 20480 bytes per read, used by writeStream and copyFile.
     */
    private static final int BUFFER_SIZE = 20 * 1024;

    /**
     * Returns null on a non-200 status, an empty entity or an I/O error, and also when
     * BitmapFactory cannot decode the data. A client is created per call and its connection
     * manager is shut down in finally.
     */
    public static Bitmap downloadBitmap(String url) {
        final HttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                Log.w("ImageDownloader", "Error " + statusCode
                        + " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = entity.getContent();
                try {
                    // The inner finally closes the stream and consumes the entity before the
                    // decoded bitmap is returned.
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (ClientProtocolException e) {
            getRequest.abort();
            Log.e(LOG_TAG, "Incorrect URL: " + url);
        } catch (IOException e) {
            getRequest.abort();
            Log.e(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Returns false for a malformed URL or any IOException while connecting or reading.
     */
    public static boolean downloadFile(String url, String path,
                                       ActionCallback listener) {
        Logger.warning("从指定路径下载图片到指定文件--------->" + url + "下载到---->" + path);
        URL iconUrl = null;
        try {
            iconUrl = new URL(url);
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
        }
        if (iconUrl == null)
            return false;
        InputStream iconStream = null;
        try {
            URLConnection conn = iconUrl.openConnection();
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            conn.connect();
            iconStream = conn.getInputStream();
            // getContentLength gives -1 when the server sends no length, and writeStream then
            // falls back to available().
            return writeStream(iconStream, path, listener,
                    conn.getContentLength());
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (iconStream != null) {
                try {
                    iconStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Any existing file at path is deleted and recreated, with parent directories made as needed.
     * The listener receives onStart, then progress through onFailure(percent), then
     * onMessage(null) on success or onWarning(message) after an IOException.
     */
    public static boolean writeStream(InputStream iconStream, String path,
                                      ActionCallback listener, int contentLength) {
        OutputStream fileOut = null;
        int byteCount = 0;
        Logger.info(LOG_TAG, "bytesAvailable:" + contentLength);
        // available() counts only bytes readable without blocking. If it is 0, no progress is
        // reported.
        if (contentLength <= 0) {
            try {
                contentLength = iconStream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                fileOut = new FileOutputStream(file);
                byte[] buf = new byte[BUFFER_SIZE];
                int lastProgress = 0;
                int totalCount = 0;
                if (listener != null) {
                    Logger.info("进度度==开始下载==>");
                    listener.onStart();
                }
                while ((byteCount = iconStream.read(buf)) != -1) {
                    fileOut.write(buf, 0, byteCount);
                    // 总长度未知时不计算进度
                    if (listener != null && contentLength > 0) {
                        totalCount += byteCount;
                        // A report is sent when progress passes the last one by more than 5, or,
                        // from 95 upward, on any change. With the last report at 10, a value of 15
                        // is skipped and 16 is reported.
                        int curProgress = totalCount * 100 / contentLength;
                        if ((curProgress - 5 > lastProgress)
                                || (curProgress >= 95 && curProgress != lastProgress)) {
                            lastProgress = curProgress;
                            Logger.info("进度度====>" + lastProgress);
                            listener.onFailure(lastProgress);
                        }
                    }
                }
                // Flushed before onMessage so the data has been handed to the file stream. The
                // stream is closed in finally.
                fileOut.flush();
                if (listener != null) {
                    listener.onMessage(null);
                }
                return true;
            } catch (IOException e) {
                if (listener != null) {
                    listener.onWarning(e.getMessage());
                }
                e.printStackTrace();
            } finally {
                if (fileOut != null) {
                    try {
                        fileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A null path returns false without reading the stream.
            return false;
        }
        return false;
    }

    /**
     * Overwrites dst. Errors are only printed, so the caller gets no signal that the copy failed.
     */
    public static void copyFile(String src, String dst) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(new File(src));
            fos = new FileOutputStream(new File(dst));
            byte[] buf = new byte[BUFFER_SIZE];
            int byteCount = 0;

            while ((byteCount = fis.read(buf)) != -1) {
                fos.write(buf, 0, byteCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
