/*
 * Static helpers that fetch images over HTTP and copy bytes into files. downloadBitmap decodes a
 * GET response body straight into a Bitmap. downloadImageToFile opens a URLConnection and passes
 * its stream and reported length to saveStreamToFile, which replaces the target file. copyFile
 * copies one local file to another using the same 20 KB buffer. Errors are caught and logged or
 * printed, so callers see null, false or nothing instead of an exception.
 */
package com.melmetec.tchats.ss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melmetec.tchat.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载图片工具类
 */
public class ImageDownloadUtil {
    private static final int BUFFER_SIZE = 1024 * 20;
    private static final String TAG = "DownloadUploadImage";
    /**
     * Read timeout of 200 * 1000 = 200000 ms (200 s), applied only in downloadImageToFile.
     */
    private static int timeoutMillis = 200 * 1000; // 读取超时时间 ms
    /**
     * Blocking GET that returns null on a non-200 status, a missing entity, a protocol or I/O
     * error, or bytes BitmapFactory cannot decode. Each call builds its own client and shuts its
     * connection manager down in the outer finally.
     */
    public static Bitmap downloadBitmap(String url) {
        final HttpClient client = new DefaultHttpClient();
        final org.apache.http.client.methods.HttpGet getRequest = new org.apache.http.client.methods.HttpGet(url);

        try {
            org.apache.http.HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != org.apache.http.HttpStatus.SC_OK) {
                android.util.Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }

            final org.apache.http.HttpEntity entity = response.getEntity();
            if (entity != null) {
                java.io.InputStream inputStream = entity.getContent();
                try {
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (org.apache.http.client.ClientProtocolException e) {
            // Aborting releases the connection held by this request.
            getRequest.abort();
            android.util.Log.e(TAG, "Incorrect URL: " + url);
        } catch (java.io.IOException e) {
            getRequest.abort();
            android.util.Log.e(TAG, "I/O error while retrieving bitmap from " + url, e);
        } finally {
            if ((client != null)) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;

    }

    static String unusedText = "";
    static String defaultCode = "20001";
    static String typeCode = "11";
    static String numberCode = "2451";

    /**
     * 从网络路径下载图片并写到指定的文件
     * @param url    网络路径
     * @param saveFilePath 要保存到本地的文件路径
     */
    public static boolean downloadImageToFile(String url, String saveFilePath) {
        Logger.print("从指定路径下载图片到指定文件--------->" + url + "下载到---->" + saveFilePath);
        boolean isOk = false;
        InputStream inputStream = null;
        URL mUrl = null;
        try {
            mUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        // A malformed URL leaves mUrl null and returns false before any connection is opened.
        if (mUrl == null) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        try {
            URLConnection urlConnection = mUrl.openConnection();
            urlConnection.setReadTimeout(timeoutMillis);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            // getContentLength() is -1 when no length header is sent. The value does not limit the
            // copy, which reads until end of stream.
            isOk = saveStreamToFile(inputStream, saveFilePath, urlConnection.getContentLength());
        } catch (IOException e) {
            e.printStackTrace();
            isOk = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isOk;
    }

    /**
     * 保存流到文件，并指定保存路径
     * @param is  输入流
     * @param saveFilePath 要保存到本地的文件路径
     * @param bytesAvailable  内容长度
     * @return  true 保存成功 : false 保存失败
     */
    public static boolean saveStreamToFile(InputStream is, String saveFilePath, int bytesAvailable) {
        // Returns true only after the whole stream is written and flushed. A null path returns
        // false without reading is, and closing is is left to the caller.
        boolean isOk = false;
        Logger.log(TAG, "bytesAvailable:" + bytesAvailable);
        if (bytesAvailable <= 0) {
            try {
                bytesAvailable = is.available();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (saveFilePath != null) {
            File file = new File(saveFilePath);
            // Any existing file is deleted and recreated, along with missing parent directories,
            // before writing starts.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = null;
            try {
                //创建目录
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                //创建文件
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                // Read sizes vary but never exceed BUFFER_SIZE, so a 50000-byte image, for
                // example, needs at least three reads of up to 20480 bytes.
                while ((n = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, n);
                }
                fos.flush();
                isOk = true;
            } catch (IOException e) {
                e.printStackTrace();
                isOk = false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isOk;
    }


    /**
     * 复制文件
     * @param fromPath  原路径
     * @param toPath   目标路径
     */
    public static void copyFile(String fromPath, String toPath) {
        // Copies fromPath to toPath, creating or truncating the target. Failures are printed, and
        // the caller gets no result to check.
        FileInputStream fromFileIn = null;
        FileOutputStream toFileOut = null;

        try {
            fromFileIn = new FileInputStream(new File(fromPath));

            toFileOut = new FileOutputStream(new File(toPath));

            byte[] buf = new byte[BUFFER_SIZE];
            int lent;

            while ((lent = fromFileIn.read(buf)) != -1) {
                toFileOut.write(buf, 0, lent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                fromFileIn.close();
                toFileOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
