package com.melmetec.tchats.ss;

import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.SsMainActivity;

/**
 * Upload icon click listener.
 */
class SetMyIconUploadClickListener implements View.OnClickListener
{
    final SsSetMyIcon icon;

    SetMyIconUploadClickListener(SsSetMyIcon icon)
    {
        this.icon = icon;
    }

    @Override
    public void onClick(View v)
    {
        if (icon.uploadedImagePath != null)
        {
            icon.showCanceableLoadingDlg("正在上传头像...");
            icon.uploadIcon(icon.uploadedImagePath);
        }
        else
        {
            // no icon picked, go to the main view.
            ActivityNavigator.start(icon, SsMainActivity.class, true);
        }
    }
}
