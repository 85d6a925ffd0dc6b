/*
 * Robolectric tests of WebViewActivity, the in-app web page. The first opens a local asset page,
 * checks the WebView's last loaded address, then calls the JS bridge's dial and close methods
 * directly in Java. The second signs in on a ScreenTestServer, opens three web entries from the
 * main screens, and page rebuilds each web screen, fetches what it loaded from the test server and
 * checks it is an HTML page with the expected title.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The in-app web page: it loads the given address (or the configured OA page) and its JS bridge can dial and close the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreenTest {

	@Test
	public void pageLoadsAndTheBridgeDialsAndCloses() {
		// A saved login response with userId 7 is in place before the page opens.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		Intent intent = new Intent().putExtra(WebViewActivity.EXTRA_URL, "file:///android_asset/help.htm");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/help.htm", shadowOf((WebView) page.findViewById(R.id.webviews)).getLastLoadedUrl());

		// The bridge is built around the page in Java, so its methods run without any script.
		WebViewBridge bridge = new WebViewBridge(page);
		bridge.callTelephone("tel:10086");
		// Dialing only starts an ACTION_DIAL activity carrying the tel: address, checked on the
		// page's shadow.
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		bridge.closeWebView();
		assertTrue(page.isFinishing());
	}

	/** The working tab's OA page, the me tab's 我的订单 and the home grid's 关爱社区: the WebView loads a page the server answers as HTML. */
	@Test
	public void officeOrderAndCarePagesLoadHtmlPagesOfTheServer() throws Exception {
		// The server is stopped in finally so a failed assertion does not leave it running.
		ScreenTestServer server = new ScreenTestServer();
		try {
			server.signIn("13900000031", "小周");
			// The third tab (index 2) is the working tab; its fifth row opens the OA page.
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ListView rows = (ListView) main.findViewById(R.id.list_work);
			// getView builds row 4 unattached and its inner layout is clicked, since that layout
			// holds the listener.
			rows.getAdapter().getView(4, null, rows).findViewById(R.id.layout_working_list_item).performClick();
			// The OA address loaded must equal the one cached under OAHttpHost.
			assertEquals(MemoryCache.getInstance().getValue("OAHttpHost"), page(main, "办公 (OA)"));

			SsMainActivity home = Robolectric.buildActivity(SsMainActivity.class).setup().get();
			ViewGroup tabs = (ViewGroup) home.findViewById(R.id.main_tab_layout);
			// The fifth tab (index 4) is the me tab, whose order row starts the web page.
			tabs.getChildAt(4).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			home.findViewById(R.id.yk_myorder_layout).performClick();
			page(home, "我的订单");

			tabs.getChildAt(0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			GridView grid = (GridView) home.findViewById(R.id.gview);
			// The home grid's adapter is set only after server data arrives.
			ScreenTestServer.await(() -> grid.getAdapter() != null);
			grid.performItemClick(null, 1, 1);
			// peek waits for the started intent without taking it; page takes it.
			ScreenTestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
			page(home, "关爱社区");
		} finally {
			server.stop();
		}
	}

	/** Opens the web page from started, fetches what its WebView loads, asserts it is HTML with title, and returns the URL. */
	private static String page(Activity from, String title) throws Exception {
		// Consumes the caller's next started intent, so each page call must follow exactly one
		// navigation.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		String loaded = shadowOf((WebView) page.findViewById(R.id.webviews)).getLastLoadedUrl();
		// config.properties' OA page names the default port; the test's server listens on its own
		URL url = new URL(new URL(SsHttpManagerConstants.baseUrl), new URL(loaded).getFile());
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// getContentType can be null, which would throw here; the message shows the type and body
		// on failure.
		assertTrue(c.getContentType() + " " + body, c.getContentType().startsWith("text/html") && body.contains("<title>" + title + "</title>"));
		return loaded;
	}
}
