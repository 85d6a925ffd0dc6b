/*
 * Logs in through the login screen against SsTestServer, waits for the messaging connection and
 * the company download, and then checks the user's own name, phone and sex on the settings tab and
 * the profile screen. loginAndOpenMain is the common path. It requests a code, enters the one the
 * server issued, follows the login into SsMainActivity, waits for the SDK bind status, opens
 * MainActivity and waits for the company state machine to finish. Setup points HTTP at the test
 * server and tearDown undoes each global change in turn, because these singletons outlive a test.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ss.SsTestServer;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The user's own contact row after logging in on the login screen and refreshing the friend list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnContactRowTest {
	private SsTestServer server;
	/**
	 * The numeric user id of 老周, used for the company state machine and the contact lookups.
	 */
	private int me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		// All HTTP calls go to the test server's port until tearDown sets the root URL back to
		// null.
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.server.httpPort());
		me = SsTestServer.userId(server.loginAs("13800000291", "老周"));
		CryptoController.setInstance(null);
	}

	@After
	public void tearDown() throws Exception {
		// The SDK is unbound and the loaders released before the server stops.
		CommunicationSDK.getInstance().unbindSDK();
		AppLoaderManager.getInstance().release();
		server.stop();
		HttpManagerConstants.setRootURL(null);
	}

	/** Logs in on the login screen and opens the old main screen once its company download is done. */
	private MainActivity loginAndOpenMain() throws Exception {
		String phone = "13800000291";
		// The messaging connection reads its port from MemoryCache under "ServerPort", so it is
		// set to the test server's MSTP port before the login.
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.server.mstpPort()));
		AppLoaderManager.getInstance().setLoaderType(1);
		final SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.phoneNumber)).setText(phone);
		login.findViewById(R.id.button_get_vc).performClick();
		final TextView code = (TextView) login.findViewById(R.id.vc_input);
		// The code field is awaited until it becomes enabled after the request for a code.
		SsTestServer.await(code::isEnabled);
		// The code the server issued for this phone.
		code.setText(server.code(phone));
		login.findViewById(R.id.login_btn).performClick();
		// The login finishes asynchronously. This waits until it has started its next screen.
		SsTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		// Setting up the screen the login started is what leads to the SDK bind awaited below.
		Robolectric.buildActivity(SsMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		// MainActivity is opened only after the bind status reaches 4.
		SsTestServer.await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final InitCompanyInfoStateMachine machine = CompanyManager.getInstance().getStateMachine(me);
		// The company download for this user must be finished before the tests read names and
		// details.
		SsTestServer.await(() -> machine.getState() == InitCompanyInfoStateMachine.CompanyProcessState.STATE_FINISHED);
		return main;
	}

	@Test
	public void settingsTabAndProfileKeepTheOwnNameAfterAFriendListRefresh() throws Exception {
		MainActivity main = loginAndOpenMain();
		FriendController.getInstance().refreshFriendList();
		// The refresh must have ended before the tabs are read, so the checks below run against
		// the refreshed data.
		SsTestServer.await(() -> !FriendController.getInstance().getFriendListLoading());
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppStartTest.show(main);
		assertEquals("老周", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
		main.findViewById(R.id.layout_user_info).performClick();
		PersonDetailEditActivity profile = Robolectric.buildActivity(PersonDetailEditActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		AppStartTest.show(profile);
		assertEquals("老周", ((TextView) profile.findViewById(R.id.username)).getText().toString());
		// The phone shown is the one used to log in.
		assertEquals("13800000291", ((TextView) profile.findViewById(R.id.mobile_value)).getText().toString());
	}

	@Test
	public void femalePickedOnTheProfileIsShownAndKeptOnReopening() throws Exception {
		MainActivity main = loginAndOpenMain();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_user_info).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		PersonDetailEditActivity profile = Robolectric.buildActivity(PersonDetailEditActivity.class, open).setup().get();
		profile.findViewById(R.id.usersex_layout).performClick();
		// The female item is clicked directly in the popup PopupDialogManager shows.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.lyt_female).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("女", ((TextView) profile.findViewById(R.id.usersex)).getText().toString());
		// the server's answer brings the saved details back: a new profile screen shows them
		CompanyMessageHandler.getInstance().downloadUserInfo(me);
		// Waits until the downloaded details stored for user me as seen by me carry sex value 0.
		// Only then can a new screen read them.
		SsTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactExtension(me, me).getSex() == 0);
		// The same intent builds a second profile screen, which shows what is stored, not what the
		// first screen set.
		profile = Robolectric.buildActivity(PersonDetailEditActivity.class, open).setup().get();
		assertEquals("女", ((TextView) profile.findViewById(R.id.usersex)).getText().toString());
	}
}
