/*
 * Handles what 3 and 4, the codes UploadIconTask sends to the activity's handler. For what 3, obj
 * holds the uploaded image URL: it is stored, written to the user's own contact row, logged, and
 * then submitIcon runs. For what 4, the upload failed: the handler shows a toast and moves to
 * SsMainActivity.
 */
package com.melmetec.tchats.ss;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.SsMainActivity;

/**
 * Upload icon handler.
 */
class SetMyIconUploadHandler extends Handler
{
    final SsSetMyIcon icon;

    SetMyIconUploadHandler(SsSetMyIcon icon)
    {
        this.icon = icon;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 3:
                // headImg is static, so the URL is shared by every SsSetMyIcon instance; the same
                // user id is passed twice to updateContactHeadImg.
                SsSetMyIcon.headImg = (String) msg.obj;
                // add the cache of icon url.
                WiDbHelperMgr.getInstance().getContactDao()
                        .updateContactHeadImg(icon.loginData.getUserId(), icon.loginData.getUserId(),
                                SsSetMyIcon.headImg);
                Logger.log("Test", "SsPersonDetailEditActivity -->> 上传上传成功，头像图片添加到缓存  :"
                        + SsSetMyIcon.headImg);
                icon.submitIcon();
                break;
            case 4:
                Logger.log("Test", "SsPersonDetailEditActivity -->> 上传上传头像失败");
                icon.toast("头像上传失败！");
                ActivityNavigator.start(icon, SsMainActivity.class, true);
                break;
        }
    }
}
