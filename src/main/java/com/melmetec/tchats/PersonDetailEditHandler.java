/*
 * Dispatches PersonDetailEditActivity's icon actions by message code: 1 uploads the icon at
 * activity.iconPath through UserIconController, 2 calls captureImage, 3 opens
 * PhotoGridViewActivity with the goGallery and goCatOut extras set.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.controller2.UserIconController;

class PersonDetailEditHandler extends Handler {
    final PersonDetailEditActivity activity;

    PersonDetailEditHandler(PersonDetailEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown codes fall through with no action, and super.handleMessage is not called here.
        switch (msg.what) {
            case 1:
                // iconPath is read when the message is handled, so it must be set before code 1 is
                // sent.
                UserIconController.getInstance().uploadIconFromUrl(activity, activity.iconPath);
                break;
            case 2:
                activity.captureImage();
                break;
            case 3:
                Intent selectPicIntent = new Intent(activity, PhotoGridViewActivity.class);
                // 设置为直接进入手机相册
                selectPicIntent.putExtra("goGallery", true);
                selectPicIntent.putExtra("goCatOut", true);
                activity.startActivity(selectPicIntent);
                break;
        }
    }
}
