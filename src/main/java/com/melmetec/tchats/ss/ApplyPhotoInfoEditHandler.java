/*
 * Handles avatar messages for the photo edit screen by what code. Code 1 only logs. Code 2
 * replaces the logged-in user's cached avatar with a received bitmap and shows it with rounded
 * corners. Code 4 reports an upload failure in a cancelable loading dialog. Code 3 stores a path
 * string in the activity's static imagePath field. Any other code is dropped.
 */
package com.melmetec.tchats.ss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageUtil;

import java.io.File;

/**
 * ClassName: ApplyPhotoInfoEditHandler
 * Description: 头像信息编辑异步处理handler
 */
 class ApplyPhotoInfoEditHandler extends Handler {

    final SsApplyPhotoInfoEditActivity activity;

    ApplyPhotoInfoEditHandler(SsApplyPhotoInfoEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                //当前用户没有头像
                Logger.log("Test", "SsBaseContactDetailEditActivity -->> headImg用户没有头像，使用默认");

                break;
            case 2:
                //当前用户头像，下载后下载后显示
                Logger.log("Test", "SsBaseContactDetailEditActivity -->> headImg用户有头像，下载后下载后显示");
                // For what 2, msg.obj must be a Bitmap, or this cast throws ClassCastException.
                Bitmap headImg = (Bitmap) msg.obj;

                //显示并写入缓存
                String headImgFielName = CacheDirs.getHeadImgPath(AppPreferences.getLoginResponse().getData().getUserId());
                // The cache path is keyed by the user id in the stored login response.
                File headImgFile = new File(headImgFielName);

                //如果缓存里面头像文件存在的话，删除头像缓存文件
                if (headImgFile.exists()) {
                    headImgFile.delete();
                }

                ImageUtil.saveBitmap(headImg, headImgFielName, 50);
                // The cache keeps the bitmap as received, while the screen shows a copy with a
                // corner radius of 5.
                activity.showAvatar(BitmapUtil.toRoundedCorners(headImg, 5.0F));
                break;
            case 4:
                Logger.log("Test", "SsPersonDetailEditActivity -->> 上传上传头像失败");
                activity.showCanceableLoadingDlg("头像上传失败！");
                break;
            // Case 3 is last, so it needs no break. msg.obj must be non-null here, because
            // toString() is called on it.
            case 3:
                //获取imagePath
                SsApplyPhotoInfoEditActivity.imagePath =  msg.obj.toString();


        }
    }
}
