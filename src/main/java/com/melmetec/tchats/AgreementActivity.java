/*
 * Shows the registration agreement from the bundled asset agreements.html, using
 * AbstractActivity's setup order. initViews finds the web view and back button, and initListeners
 * sends back-button clicks to onClick. initExtras turns on JavaScript, exposes this activity to
 * page scripts as "javatojs" and loads the page.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valtetro.yunkang.R;

/**
 * 注册协议
 */
@SuppressLint("JavascriptInterface")
public class AgreementActivity extends AbstractActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.agreement;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.myWebView);
        backButton = (ImageView) findViewById(R.id.mBack);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initExtras() {
        webView.getSettings().setJavaScriptEnabled(true); // 打开JavaScript
            webView.addJavascriptInterface(this, "javatojs");
        // The interface is added before the page loads, so scripts see javatojs from this first
        // load on.
        webView.loadUrl("file:///android_asset/agreements.html");

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it finishes the screen.
        switch (v.getId()) {
            case R.id.mBack:
                this.finish();
                break;

            default:
                break;
        }
    }
}
