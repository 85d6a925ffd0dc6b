package com.melmetec.mstplib.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.melmetec.mstplib.ErrorCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    private static final Random RANDOM = new Random();
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String ATTR_RETURN_CODE = "returnCode";
    private static final String ATTR_DATA = "data";

    private Utils() {
        throw new Error("Don't instantiate me");
    }


    /**
     * 安全闭合对象
     * 
     * @param c
     */
    public static void safeClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.i(TAG, "[safeClose]"+e.toString());
            }
        }
    }


    /**
     * Creates and returns an array of random bytes.
     * 
     * @param len The length of the array.
     * @return An array of random bytes.
     */
    public static byte[] getRandomBytes(int len) {
        // A negative length uses its absolute value, so -4 gives 4 bytes. Integer.MIN_VALUE stays
        // negative and throws.
        len = Math.abs(len);
        byte[] rb = new byte[len];
        RANDOM.nextBytes(rb);
        return rb;
    }

    /**
     * Fills an existing array of bytes with random values.
     * 
     * @param q The array to fill with random values.
     */
    public static void fillRandomBytes(byte[] q) {
        if (q != null && q.length != 0)
            RANDOM.nextBytes(q);
    }

    /**
     * Returns a string consisting of random alphanumeric characters.
     * 
     * @param len Length of desired string.
     * @return A randomly generated string of alphanumeric characters.
     */
    public static String getRandomString(int len) {
        // A negative length makes the loop skip, so the result is an empty string.
        StringBuilder sb = new StringBuilder(Math.abs(len));
        for (int i = 0; i < len; i++)
            sb.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Returns the provided byte array after performing the URL-safe Base64 encoding scheme.
     * 
     * @param data The array to be encoded.
     * @return A Base64 encoded string.
     */
    public static String base64Encode(byte[] data) {
        // Empty or null input returns null, not an empty string. The output uses the URL-safe
        // alphabet with no line breaks.
        return (data != null && data.length != 0) ? Base64.encodeToString(data,
                Base64.URL_SAFE | Base64.NO_WRAP) : null;
    }

    /**
     * Returns the provided String after performing the URL-safe Base64 decoding scheme.
     * 
     * @param data The String to be decoded
     * @return A new byte array as the result of the Base64 decoding scheme.
     */
    public static byte[] base64Decode(String data) {
        // Must match the flags used by base64Encode. Empty or null input returns null.
        return TextUtils.isEmpty(data) ? null : Base64.decode(data, Base64.URL_SAFE
                | Base64.NO_WRAP);
    }

    /**
     * 打印当前调用堆栈信息
     * @param tag
     * @param location 打印堆栈位置，用于区分出现印常位置
     */
    public static void printStactTrace(String tag, String location) {
        Log.d(tag, "-----call stack: ");
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            Log.d(tag, "[" + location + "]" + element.toString());
        }
    }

    /**
     * 将资源providence写入到dbFile文件
     * @param dbFile
     * @throws IOException
     */
    public static void copyResourceToFile(String providence, String dbFile) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(dbFile);
            // getParent is null for a bare file name, and new File(null) throws; the catch below
            // reports it as an IOException.
            String dir = file.getParent();
            File f = new File(dir);
            if(!f.exists()){
                f.mkdir();
            }
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
    
            // getResourceAsStream returns null for a missing resource, so the read fails and an
            // empty file is left behind. Errors here reach the caller as an IOException.
            bufferedInputStream = new BufferedInputStream(Utils.class.getClassLoader().getResourceAsStream(providence));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dbFile));
            byte[] buf = new byte[1024];
            int len;
            while ((len = bufferedInputStream.read(buf, 0, buf.length)) != -1) {
                bufferedOutputStream.write(buf, 0, len);
            }
            bufferedOutputStream.flush();
        } catch (Exception e){
            Log.e(TAG, "[copyResourceToFile]"+e.toString());
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e.toString());
        } finally {
            safeClose(bufferedInputStream);
            safeClose(bufferedOutputStream);
        }
    }

    /**
     * 将InputStream流中的数据转换为字符串
     * @param in
     * @return
     */
    public static String convertToString(InputStream in, String encode) {
        StringBuilder sb = null;
        BufferedReader bf = null;
        String line = null;
        try {
            // readLine drops line terminators, so "a\nb" becomes "ab".
            bf = new BufferedReader(new InputStreamReader(in, encode));
            sb = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            safeClose(bf);
        }
        // Returns null for an unsupported encoding or a read failure.
        return null;
    }

    /**
     * 获取返回的结果码
     * @param jsonString
     * @return
     */
    public static int getReturnCode(String jsonString) {
        // Returns -112 when the JSON is invalid or has no returnCode, so a parse failure cannot be
        // read as success (0).
        int returnCode = 0;
        if(jsonString == null) {
            return ErrorCode.ERR_JSON_PARSE_FAIL;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            returnCode = json.getInt(ATTR_RETURN_CODE);
        } catch (JSONException e) {
            returnCode = ErrorCode.ERR_JSON_PARSE_FAIL;
            e.printStackTrace();
        }
        return returnCode;
    }
    
    /**
     * 获取返回的数据
     * @param jsonString
     * @return
     */
    public static String getReturnData(String jsonString) {
        if(jsonString == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            int retCode = json.getInt(ATTR_RETURN_CODE);
            // Returns data only on success (returnCode 0); a failure, a missing key or bad JSON
            // gives null.
            if(retCode == 0 && json.has(ATTR_DATA)) {
                return json.getString(ATTR_DATA);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
