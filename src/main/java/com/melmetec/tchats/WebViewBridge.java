/*
 * Implements the web page's callbacks into WebViewActivity: going back to the first page, closing,
 * dialing, opening native certification, setting the title, and tracking a back url and a back
 * confirmation. The tag url, affirm flag and affirm bean are activity state; setBackUrl sets
 * tagUrl, setBackAffirm passes its string to parseAffirm, and clearAllFlag resets all three
 * together.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melmetec.tchat.html5.TchatWebView;
import com.melmetec.tchats.ss.SsApplyInfosEditActivity;

class WebViewBridge implements TchatWebView.WebViewCallback {
    final WebViewActivity activity;

    WebViewBridge(WebViewActivity webviewactivity) {
        activity = webviewactivity;
    }

    @Override
    public void back2MainPage() {
        activity.goToFirstPage();
    }

    @Override
    public void callTelephone(String s) {
        Intent intent = new Intent("android.intent.action.DIAL");
        // The string must already be a URI such as a tel: one; ACTION_DIAL opens the dialer
        // without placing the call.
        intent.setData(Uri.parse(s));
        activity.startActivity(intent);
    }

    @Override
    public void clearAllFlag() {
        Log.v("demo", "clearAllFlag");
        // Resetting all three together means no stale back url or confirmation survives.
        activity.tagUrl = null;
        activity.affirmPending = false;
        activity.affirmBean = null;
    }

    @Override
    public void closeWebView() {
        activity.finish();
    }

    @Override
    public void setBackAffirm(String s) {
        Log.v("demo", (new StringBuilder("affirmDialog---> ")).append(s).toString());
        activity.parseAffirm(s);
    }

    @Override
    public void setBackUrl(String s, String s1) {
        Log.v("demo", (new StringBuilder("setBackUrl()----> ")).append(s).toString());
        // A firstPagerType of 0 keeps the first url and 1 keeps the second; any other value leaves
        // tagUrl unchanged.
        switch(activity.firstPagerType) {
        default:
            break;

        case 0:
            activity.tagUrl = s;
            break;

        case 1:
            activity.tagUrl = s1;
            break;
        }
    }

    @Override
    public void setTitle(String s) {
        Log.v("demo", (new StringBuilder("setTitle---> ")).append(s).toString());
        // The title goes through setTitleOnUiThread, since this callback may not run on the UI thread.
        activity.setTitleOnUiThread(s);
    }

    @Override
    public void useNativeCertification() {
        // Opens SsApplyInfosEditActivity on top while the web view activity stays open.
        Intent intent = new Intent(activity, SsApplyInfosEditActivity.class);
        activity.startActivity(intent);
    }
}
