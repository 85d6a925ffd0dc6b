/*
 * Sends every URL the index web view tries to load to the fragment's openWebPage, and returns true
 * so the web view itself does not navigate.
 */
package com.melmetec.tchat.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class IndexWebViewClient extends WebViewClient {
    final SsIndexFragment fragment;

    IndexWebViewClient(SsIndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.fragment.openWebPage(url);
        return true;
    }
}
