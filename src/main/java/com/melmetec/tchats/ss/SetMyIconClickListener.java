package com.melmetec.tchats.ss;

import android.view.View;

/**
 * Set my icon click listener.
 */
class SetMyIconClickListener implements View.OnClickListener
{
    final SsSetMyIcon icon;

    SetMyIconClickListener(SsSetMyIcon icon)
    {
        this.icon = icon;
    }

    @Override
    public void onClick(View v)
    {
        icon.showPhotoChooser();
    }
}
