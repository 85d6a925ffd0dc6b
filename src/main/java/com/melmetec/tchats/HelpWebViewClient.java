/*
 * Keeps navigation inside the help WebView: each requested URL is loaded into the same view, and
 * returning true tells the WebView the app handled it.
 */
package com.melmetec.tchats;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
    
    final SettingHelpActivity activity;
    
    HelpWebViewClient(SettingHelpActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
