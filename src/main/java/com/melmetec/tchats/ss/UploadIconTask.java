/*
 * Runnable that uploads the chosen head image and reports the result to the icon screen's handler.
 * It posts the user id, login parameter and type along with the image file. A null reply or any
 * exception sends what 4. A non-null reply makes it decode the local file, replace the user's
 * cached head image with it, and send what 3 carrying the returned URL.
 */
package com.melmetec.tchats.ss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.melmetec.tchat.http.SsHttpManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.ImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Upload icon task.
 */
class UploadIconTask implements Runnable
{
    final SsSetMyIcon activity;

    /**
     * Local path of the picked image; the file is uploaded and then read again to fill the local
     * cache.
     */
    private final String imagePath;

    UploadIconTask(SsSetMyIcon activity, String imagePath)
    {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run()
    {
        try
        {
            // 参数1 ：userId
            // 参数2：lgParam
            // 参数3：type 1：头像
            // 参数4: image 文件路径
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", activity.loginData.getUserId());
            params.put("lgParam", activity.loginData.getLgParamJSONObject());
            params.put("type", 1);
            Map<String, String> file_params = new HashMap<String, String>();
            file_params.put("image", imagePath);
            // A null reply is the only failure test here. Any other reply is parsed as success and
            // must hold a data object with a url, or the exception falls through to the catch and
            // sends what 4.
            Object obj = SsHttpManager.HttpPostFile(
                    SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_ADDIMAGE, params,
                    file_params);
            // 是成功还是失败？
            if (obj == null)
            {
                Message msg = new Message();
                msg.what = 4;
                activity.handler.sendMessage(msg);
            }
            else
            {
                // The cached bitmap comes from the original local file, not from the server.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                JSONObject o = new JSONObject(obj.toString()).getJSONObject("data");
                // Cache icon.
                Logger.log("Test", "SsPersonDetailEditActivity-->>上传文件"
                        + o.opt("url").toString());
                // get new file path.
                String file = CacheDirs.getHeadImagePath(activity.loginData.getUserId());
                // Whether the file exists, if exists then delete.
                File iconFile = new File(file);
                // The old file at this per-user path is deleted first, so the new image takes its
                // place.
                if (iconFile.exists())
                {
                    iconFile.delete();
                }
                Logger.log("Test", "SsPersonDetailEditActivity--成功后缓存到文件，原同名文件删除");
                ImageUtil.saveBitmap(bitmap, file, 100);
                // Outputs for the message.
                Message message = new Message();
                // what 3 is sent only after the cache write returns, so the handler gets the URL
                // once the local copy is in place.
                message.what = 3;
                message.obj = o.opt("url").toString();
                activity.handler.sendMessage(message);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including JSON parsing of the reply, ends in the same what 4 message
            // as a null reply, so the handler has one failure path.
            Message msg = new Message();
            msg.what = 4;
            activity.handler.sendMessage(msg);
        }
    }
}
