/*
 * Tests the measuring web page against a LocalServer. The first test opens the page from the home
 * fragment's "hpm" item and expects the measure SDK's refused start to show as a toast and as a
 * JavaScript error call into the page. The second checks two things: the tcxy JavaScript interface
 * is added only for pages on the app's own base URL, and the page's links to that server stay in
 * the WebView while others leave it. Each test stops its server in finally.
 */
package com.melmetec.tchats.ss.healthmeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmetec.tchat.fragment.SsIndexFragment;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.solrono.sdk.measureoperationapi.MeasureOperationApi;
import com.solrono.sdk.measureoperationapi.Url;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import localserver.LocalServer;

/**
 * The measuring page, opened from a home grid item of target "hpm": the measure SDK's key check
 * is refused, and the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class TCXYWebActivityTest {

	@Test
	public void hpmItemOpensThePageWhichReportsTheRefusedInit() throws Exception {
		// The server's REST port is read back with restPort() rather than fixed, and every URL the
		// test builds uses it.
		LocalServer server = new LocalServer(0, 0, 0);
		try {
			// Url holds the SDK's base address statically; pointing it at the local server sends
			// the SDK's key check there.
			Url.setBaseUrl("http://127.0.0.1:" + server.restPort() + "/");
			FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
			SsIndexFragment index = new SsIndexFragment();
			home.getSupportFragmentManager().beginTransaction().add(index, "index").commit();
			// Runs the posted fragment commit, so the fragment is attached to home before
			// openByType starts an activity through it.
			shadowOf(Looper.getMainLooper()).idle();
			// openByType is private and is reached by reflection with the item's type and its URL.
			Method open = SsIndexFragment.class.getDeclaredMethod("openByType", String.class, String.class);
			open.setAccessible(true);
			open.invoke(index, "hpm", "http://127.0.0.1:" + server.restPort() + "/hpm.html?token=t&userId=7");
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(TCXYWebActivity.class.getName(), intent.getComponent().getClassName());

			TCXYWebActivity page = Robolectric.buildActivity(TCXYWebActivity.class, intent).setup().get();
			WebView web = (WebView) page.findViewById(R.id.webView);
			// Polls up to 100 times, 50 ms apart, about five seconds, until a toast appears. Each
			// round idles the main looper so callbacks posted from the SDK's answer run.
			for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("测量服务初始化失败", ShadowToast.getTextOfLatestToast());
			// The failure reaches the page as a javascript: URL loaded into the WebView, which the
			// shadow records as the last loaded URL.
			assertEquals("javascript:onErrorMessage(\"初始化失败：4001\")", shadowOf(web).getLastLoadedUrl());
			// After the refused check the SDK singleton stays uninitialized.
			assertFalse(MeasureOperationApi.getInstance().isInitialized());
		} finally {
			server.stop();
		}
	}

	@Test
	public void onlyTheAppsOwnPagesGetTheMeterBridge() throws Exception {
		LocalServer server = new LocalServer(0, 0, 0);
		try {
			String own = "http://127.0.0.1:" + server.restPort() + "/";
			Url.setBaseUrl(own);
			// Both base URLs point at the page's own server, so the page counts as the app's own.
			// The static baseUrl is put back to null in finally so later tests do not inherit it.
			SsHttpManagerConstants.baseUrl = own;
			TCXYWebActivity page = Robolectric.buildActivity(TCXYWebActivity.class,
					new Intent().putExtra("url", own + "hpm.html?token=t&userId=7")).setup().get();
			WebView web = (WebView) page.findViewById(R.id.webView);
			assertNotNull(shadowOf(web).getJavascriptInterface("tcxy"));
			// a link of the page: its own server's pages stay here, other sites go to the browser
			WebViewClient client = shadowOf(web).getWebViewClient();
			// false means the WebView loads the link itself; true means the activity took it, here
			// by starting an activity whose data is the link.
			assertFalse(client.shouldOverrideUrlLoading(web, own + "hpm.html?step=2"));
			assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page.html"));
			assertEquals("http://other.example/page.html", shadowOf(page).getNextStartedActivity().getDataString());

			TCXYWebActivity other = Robolectric.buildActivity(TCXYWebActivity.class,
					new Intent().putExtra("url", "http://other.example/page.html")).setup().get();
			// A page from another host gets no tcxy interface.
			assertNull(shadowOf((WebView) other.findViewById(R.id.webView)).getJavascriptInterface("tcxy"));
		} finally {
			SsHttpManagerConstants.baseUrl = null;
			server.stop();
		}
	}
}
