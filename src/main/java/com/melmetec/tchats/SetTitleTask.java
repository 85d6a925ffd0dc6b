/*
 * Runnable that sets the WebViewActivity title bar text to a string fixed at construction.
 */
package com.melmetec.tchats;

class SetTitleTask implements Runnable {
    final WebViewActivity activity;
    private final String title;

    SetTitleTask(WebViewActivity webviewactivity, String s) {
        activity = webviewactivity;
        title = s;
    }

    @Override
    public void run() {
        activity.titleBar.setTitle(title);
    }
}
