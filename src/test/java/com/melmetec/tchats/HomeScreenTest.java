package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.fragment.SettingFragment;
import com.melmetec.tchat.fragment.SsIndexFragment;
import com.melmetec.tchat.fragment.SsMessageFragment;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The two home screens: the tabs they host, the unread badge and the kicked-account dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private ScreenTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		server.signIn("13900000001", "小李");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void homeSwitchesTabsAndShowsUnreadCount() throws Exception {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_layout);
		assertEquals(5, tabs.getChildCount());
		assertTrue(main.currentFragment instanceof SsIndexFragment);

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.currentFragment instanceof SsMessageFragment);
		// the message tab broadcasts its own count from the database before its list gets an adapter
		ListView conversations = (ListView) main.findViewById(R.id.mListViewNews);
		ScreenTestServer.await(() -> conversations.getAdapter() != null);

		Intent unread = new Intent("com.melmetec.tchat.main.unread.broadCast").putExtra("flag_msg_unread_count", 120);
		LocalBroadcastManager.getInstance(main).sendBroadcastSync(unread);
		assertEquals(View.VISIBLE, main.unreadBadge.getVisibility());
		assertEquals("99+", ((TextView) main.unreadBadge).getText().toString());
	}

	@Test
	public void accountUsedElsewhereOffersLoginAgain() {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		Intent status = new Intent("sdk_status_chanage").putExtra("sdk_status_code", 5).putExtra("sdk_error_code", -206);
		LocalBroadcastManager.getInstance(main).sendBroadcast(status);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(main.kickDialogShowing);
		assertTrue(PopupDialogManager.getInstance().isPopupShowing());

		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rCalcel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SsWiLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderHomeHostsItsFourTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_layout);
		assertEquals(4, tabs.getChildCount());
		tabs.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.currentFragment instanceof SettingFragment);
	}
}
