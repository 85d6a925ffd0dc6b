/*
 * Gives the security code input focus once. canFocus is set afterwards, so later runs do nothing
 * until the flag is cleared.
 */
package com.melmetec.tchats;

class FocusPostRunnable implements Runnable {

    final WiResetUserPwdActivity activity;

    FocusPostRunnable(WiResetUserPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(!activity.canFocus){
            activity.securityCodeInput.requestFocus();
            activity.canFocus = true;
        }
    }
}
