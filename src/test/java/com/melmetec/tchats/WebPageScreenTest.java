package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page: it loads the given address (or the configured OA page) and its JS bridge can dial and close the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreenTest {

	@Test
	public void pageLoadsAndTheBridgeDialsAndCloses() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		Intent intent = new Intent().putExtra(WebViewActivity.EXTRA_URL, "file:///android_asset/help.htm");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/help.htm", shadowOf((WebView) page.findViewById(R.id.webviews)).getLastLoadedUrl());

		WebViewBridge bridge = new WebViewBridge(page);
		bridge.callTelephone("tel:10086");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		bridge.closeWebView();
		assertTrue(page.isFinishing());
	}

	@Test
	public void officeRowOfTheWorkingTabOpensTheConfiguredOaPage() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) main.findViewById(R.id.list_work);
		rows.getAdapter().getView(4, null, rows).findViewById(R.id.layout_working_list_item).performClick();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		String loaded = shadowOf((WebView) page.findViewById(R.id.webviews)).getLastLoadedUrl();
		assertNotNull(loaded);
		assertEquals(MemoryCache.getInstance().getValue("OAHttpHost"), loaded);
	}
}
