/*
 * Handler created by GroupPhotoCache; it receives the message sent after a group photo is saved
 * and ignores it.
 */
package com.melmetec.tchat.management.cache;

import android.os.Handler;
import android.os.Message;

class GroupPhotoHandler extends Handler {

    final GroupPhotoCache owner;

    GroupPhotoHandler(GroupPhotoCache groupPhotoCache) {
        owner = groupPhotoCache;
    }

    @Override
    public void handleMessage(Message msg) {
    }

}
