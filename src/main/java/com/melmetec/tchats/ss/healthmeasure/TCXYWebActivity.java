package com.melmetec.tchats.ss.healthmeasure;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.valtetro.yunkang.R;

import org.json.JSONObject;

/**
 * The blood-pressure page: an H5 page (extra "url") that drives the meter through the JS object
 * "tcxy" (connect(userJson), disconnect()) and hears back through its functions onDataReceived,
 * onConnectStateCode, onErrorMessage, onInfoMessage and onStatusChanged. Only a page of the app's
 * own server gets "tcxy".
 */
public class TCXYWebActivity extends TCXYBaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tcxy_web_activity);
		findViewById(R.id.mBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// links to other sites open in the browser, away from the "tcxy" bridge
				if (isOwnPage(url)) {
					return false;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		if (isOwnPage(url)) {
			webView.addJavascriptInterface(this, "tcxy");
		}
		webView.loadUrl(url);
		initMeasureApi();
	}

	/**
	 * Pages of the app's own server (ssBaseUrl), which names this page in its home services.
	 */
	private static boolean isOwnPage(String url) {
		return url != null && url.startsWith(SsHttpManagerConstants.getURL(""));
	}

	/**
	 * @param userJson {name, nickname, gender, age, height, weight}
	 */
	@JavascriptInterface
	public void connect(final String userJson) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				connectDevice(new Gson().fromJson(userJson, MeasureUserInfo.class));
			}
		});
	}

	@JavascriptInterface
	public void disconnect() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				disconnectBluetooth();
			}
		});
	}

	private void callPage(String function, String args) {
		webView.loadUrl("javascript:" + function + "(" + args + ")");
	}

	@Override
	protected void onDataReceived(String progress, String value) {
		callPage("onDataReceived", JSONObject.quote(progress) + "," + JSONObject.quote(value));
	}

	@Override
	protected void onConnectStateCode(int code) {
		callPage("onConnectStateCode", String.valueOf(code));
	}

	@Override
	protected void onErrorMessage(String msg) {
		callPage("onErrorMessage", JSONObject.quote(msg));
	}

	@Override
	protected void onInfoMessage(String msg) {
		callPage("onInfoMessage", JSONObject.quote(msg));
	}

	@Override
	protected void onStatusChanged(int status) {
		callPage("onStatusChanged", String.valueOf(status));
	}
}
