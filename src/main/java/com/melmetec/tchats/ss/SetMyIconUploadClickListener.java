/*
 * Upload button handler on the icon screen. When a picture path is set, it shows a loading dialog
 * and calls uploadIcon with that path. With no picture, it goes straight to SsMainActivity.
 */
package com.melmetec.tchats.ss;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.SsMainActivity;

/**
 * Upload icon click listener.
 */
class SetMyIconUploadClickListener implements View.OnClickListener
{
    final SsSetMyIcon activity;

    SetMyIconUploadClickListener(SsSetMyIcon activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The null check is the only test applied to the path before the upload starts.
        if (activity.uploadedImagePath != null)
        {
            activity.showCanceableLoadingDlg("正在上传头像...");
            activity.uploadIcon(activity.uploadedImagePath);
        }
        else
        {
            // no icon picked, go to the main view.
            ActivityNavigator.start(activity, SsMainActivity.class, true);
        }
    }
}
