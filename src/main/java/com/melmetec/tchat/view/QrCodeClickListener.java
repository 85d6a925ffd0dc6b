/*
 * Closes the QR code popup when its content view is tapped, by dismissing the popup's window.
 */
package com.melmetec.tchat.view;

import android.view.View;

class QrCodeClickListener implements View.OnClickListener {
    final QrCodePopup popup;
    QrCodeClickListener(QrCodePopup popup) {
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }

}
