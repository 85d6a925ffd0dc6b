/*
 * Key listener that submits through submitRegister when Enter is pressed in the view.
 */
package com.melmetec.tchats;

import android.view.KeyEvent;
import android.view.View;

class ResetPwdKeyListener implements View.OnKeyListener {

    final WiResetUserPwdActivity activity;

    ResetPwdKeyListener(WiResetUserPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        // Acts on every Enter event except the release and consumes it by returning true; Enter's
        // release and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() != KeyEvent.ACTION_UP) {
            result = true;
            activity.submitRegister();
        }
        return result;
    }
}
