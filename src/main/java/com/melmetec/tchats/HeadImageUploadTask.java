/*
 * Uploads a new head image from a local file on a background thread and reports the outcome to the
 * edit activity's imageHandler. It posts the user id, the login parameters and type 1, with the
 * file under "image". On a non-null reply it parses data.url, replaces the logged-in user's cached
 * head image with the bitmap decoded from the local file, and sends what 3 carrying the url. A
 * null reply sends what 4 with no payload.
 */
package com.melmetec.tchats;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.melmetec.tchat.http.SsHttpManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class HeadImageUploadTask implements Runnable {
    final SsPersonDetailEditActivity activity;
    /**
     * Local path of the picked image, read twice: once for the upload and once for decoding.
     */
    private final String imagePath;

    HeadImageUploadTask(SsPersonDetailEditActivity sspersondetaileditact, String s) {
        activity = sspersondetaileditact;
        imagePath = s;
    }

    @Override
    public void run()
    {
        // Any exception, including a bad JSON reply, is printed and reported as what 4.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", activity.loginData.getUserId());
            params.put("lgParam", activity.loginData.getLgParamJSONObject());
            params.put("type", Integer.valueOf(1));
            Map<String, String> files = new HashMap<>();
            // The file part is named "image" and mapped to the local path.
            files.put("image", imagePath);
            Object response = SsHttpManager.HttpPostFile(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_ADDIMAGE, params, files);
            if(response != null)
            {
                // The bitmap is decoded from the local file, not downloaded from the returned url,
                // so the cache holds the same pixels that were sent.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // The reply must be JSON with a "data" object; if not, JSONException reaches the
                // catch and what 4 is sent even though the upload went through.
                JSONObject jsonobject = (new JSONObject(response.toString())).getJSONObject("data");
                // If opt("url") returns null, toString throws NullPointerException, which also
                // ends in what 4.
                Logger.info("Test", (new StringBuilder("SsPersonDetailEditActivity-->>\u4E0A\u4F20\u6587\u4EF6")).append(jsonobject.opt("url").toString()).toString());
                // The cache path uses the user id from the stored login response, not from
                // activity.loginData.
                String path = CacheDirs.getHeadImagePath(AppPreferences.getLoginResponse().getData().getUserId());
                File file = new File(path);
                // The old file is removed so that saveBitmap writes a fresh file at the same path.
                if(file.exists())
                {
                    file.delete();
                }
                Logger.info("Test", "SsPersonDetailEditActivity--\u6210\u529F\u540E\u7F13\u5B58\u5230\u6587\u4EF6\uFF0C\u539F\u540C\u540D\u6587\u4EF6\u5220\u9664");
                // Saved at quality 100.
                ImageUtil.saveBitmap(bitmap, path, 100);
                Message message = new Message();
                message.what = 3;
                // The url goes to the handler as a String in message.obj.
                message.obj = jsonobject.opt("url").toString();
                activity.imageHandler.sendMessage(message);
            } else
            {
                Message message = new Message();
                message.what = 4;
                activity.imageHandler.sendMessage(message);
            }
        }
        catch(Exception exception) {
            exception.printStackTrace();
            Message msg = new Message();
            msg.what = 4;
            activity.imageHandler.sendMessage(msg);
        }
    }
}
