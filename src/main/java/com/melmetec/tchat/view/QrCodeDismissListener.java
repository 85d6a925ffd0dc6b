/*
 * Dismiss callback for the QR code popup that restores the host activity window's alpha to fully
 * opaque. This undoes the 0.7 dimming that showAt applies.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

class QrCodeDismissListener implements PopupWindow.OnDismissListener {
    final QrCodePopup popup;
    private final Activity activity;
    QrCodeDismissListener(QrCodePopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params2 = activity.getWindow().getAttributes();
        params2.alpha = 1f;
        activity.getWindow().setAttributes(params2);
        
    }

}
