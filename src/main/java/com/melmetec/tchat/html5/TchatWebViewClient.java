/*
 * WebViewClient for TchatWebView that filters navigation, serves some resources locally, and
 * reports page-load progress to the hosting WebViewActivity. The context given at construction is
 * cast to WebViewActivity in the load callbacks, so it must be one. tel: links and page-start
 * events go to a WebClientCallback set by TchatWebView. release nulls the context, view and
 * callback.
 */
package com.melmetec.tchat.html5;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.resource.IconResponseProvider;
import com.melmetec.tchats.App;
import com.melmetec.tchats.WebViewActivity;
import com.valtetro.yunkang.R;

import java.io.InputStream;

public class TchatWebViewClient extends WebViewClient {

	private WebClientCallback callback;
	private long beginTime = 0L;
	private Context context;
	private TchatWebView webView;

	public TchatWebViewClient(Context context, TchatWebView webView) {
		this.context = context;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL. A URL containing tel: anywhere is
		// handed whole to callTelephone, one starting with changetitle: is swallowed, and anything
		// else loads normally.
		boolean handled = true;
		if (url.contains("tel:")) {
			if (callback != null) {
				callback.callTelephone(url);
			}
		} else if (!url.startsWith("changetitle:")) {
			handled = false;
		}
		return handled;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// A response returned here replaces the network fetch. A URL ending in jquery.min.js is
		// answered from the bundled raw resource, and a URL containing communication_icon comes
		// from IconResponseProvider. Everything else falls through to the default behaviour.
		WebResourceResponse response;
		if (url.endsWith("jquery.min.js")) {
			// serve the bundled jquery instead of downloading it
			InputStream stream = App.getAppContext().getResources().openRawResource(R.raw.jquery);
			response = new WebResourceResponse("text/javascript", "utf-8", stream);
		} else {
			response = url.contains("communication_icon")
					? IconResponseProvider.getInstance().getIconResponse(url)
					: super.shouldInterceptRequest(view, url);
		}
		return response;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.verbose("WebViewClient", "onPageStarted-->url = " + url);
		// Start time that onPageFinished uses to log the load duration in milliseconds.
		beginTime = System.currentTimeMillis();
		super.onPageStarted(view, url, favicon);
		if (context != null) {
			((WebViewActivity) context).showProgress();
			((WebViewActivity) context).onLoadStart();
		}
		if (callback != null) {
			callback.clearAllFlag();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (context != null) {
			((WebViewActivity) context).hideProgress();
			((WebViewActivity) context).onLoadFinish();
		}
		Logger.verbose("WebViewClient", "page finished time = " + (System.currentTimeMillis() - beginTime));
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.verbose("WebViewClient", "onReceivedError-->errorcode = " + errorCode + ",description = " + description
				+ ", failingUrl = " + failingUrl);
		// Below 100 percent the load is still running, so it is stopped. Once the load has
		// finished, the page is replaced with empty HTML so partial content does not remain before
		// the error page is shown.
		if (webView.getProgress() < 100) {
			webView.stopLoading();
		} else {
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		if (context != null) {
			((WebViewActivity) context).hideProgress();
			((WebViewActivity) context).onLoadFinish();
		}
		((WebViewActivity) context).showErrorPage();
	}

	public void release() {
		context = null;
		webView = null;
		callback = null;
	}

	public void setWebClientCallback(WebClientCallback callback) {
		this.callback = callback;
	}

	public interface WebClientCallback {
		void callTelephone(String phone);

		void clearAllFlag();
	}
}
