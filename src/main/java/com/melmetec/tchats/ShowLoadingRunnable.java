/*
 * Shows the activity's cancelable loading dialog with the message that was fixed at construction.
 */
package com.melmetec.tchats;

class ShowLoadingRunnable implements Runnable {

    final BaseActivity activity;
    private final String message;

    ShowLoadingRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showCanceableLoadingDlg(message);
    }
}
