/*
 * Click handler on the icon screen that asks SsSetMyIcon to show its photo chooser, whatever view
 * was clicked.
 */
package com.melmetec.tchats.ss;

import android.view.View;

/**
 * Set my icon click listener.
 */
class SetMyIconClickListener implements View.OnClickListener
{
    final SsSetMyIcon activity;

    SetMyIconClickListener(SsSetMyIcon activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showPhotoChooser();
    }
}
