/*
 * Opens the web screen on a local URL, calls the JS bridge's data request directly and checks the
 * reply that the app sends back into the page. The reply goes back by loading a javascript: URL
 * that calls the named callback, and Robolectric's shadow WebView records it as the last loaded
 * URL.
 */
package com.melmetec.tchat.html5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melmetec.tchats.App;
import com.melmetec.tchats.WebViewActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page in the web screen asks the app through the JS bridge and gets the answer through its callback. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

	@Test
	public void pageGetsSystemInfo() {
		Intent intent = new Intent(App.appContext, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, "http://127.0.0.1/");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		TchatWebView webView = (TchatWebView) activity.findViewById(R.id.webviews);
		webView.getWebJsController().jsGetData("1", "1", null, "onInfo");
		// Draining the main looper lets the reply be posted to the web view before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		String js = shadowOf(webView).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:onInfo('") && js.contains("android"));
	}
}
