/*
 * CountdownTask subclass that also keeps a reference to a reset-password activity.
 */
package com.melmetec.tchats;

class ResetUserPwdBase extends WiResetUserPwdActivity.CountdownTask {

    final WiResetUserPwdActivity activity;

    ResetUserPwdBase(WiResetUserPwdActivity outer, WiResetUserPwdActivity resetUserPwdActivity) {
        // CountdownTask is an inner class, so its enclosing instance has to be supplied through
        // outer.
        outer.super();
        this.activity = resetUserPwdActivity;
    }
}
