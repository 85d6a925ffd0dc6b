/*
 * Three screen checks, each with its own server that is stopped in finally. Two share
 * sendAnEnvelope: it signs in a sender, stores the receiver in the sender's local friend list and
 * sends a one-share envelope. It then reads the envelope id back from the stored chat message.
 * Those two tests look at the chats-tab row and at the sender's own envelope detail. The third
 * signs up through the profile form with a sex chosen, logs in on the login screen with an SMS
 * code, waits for the chat link and company setup, and reads the sex shown on the profile editor.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchats.ss.SsSetMyInfo;
import com.melmetec.tchats.ss.SsTestServer;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** A red envelope's conversation row, the sender's envelope detail, the sex chosen at sign-up on the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedEnvelopeRowAndSexTest {

	/** 小钱 signs in and sends 小孙 a 3.00 envelope of one share marked 恭喜发财; returns its id. */
	private static int sendAnEnvelope(ScreenTestServer server) throws Exception {
		String receiver = server.register("13900000332", "小孙");
		server.signIn("13900000331", "小钱");
		SendRedEnvelopeRequest.RangInfo to = new SendRedEnvelopeRequest.RangInfo();
		to.setrcvUAId(JsonParser.parseString(receiver).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong());
		// The receiver goes into the signed-in user's local friend list, by id and nickname.
		GetFriendListResponse.FriendListItem friend = new GetFriendListResponse.FriendListItem();
		friend.setUserId(to.getrcvUAId());
		friend.setNickName("小孙");
		WiDbHelperMgr.getInstance().getContactDao().saveFriendList(UserManager.getInstance().getCurrentUserId(), Collections.singletonList(friend));
		// No answer broadcast is awaited here; the wait below watches the local database instead.
		ChatOperationController.getInstance().sendRedEnvelope(new RedEnvelope.RedEnvelopeSendArgument(1, 2, 300, 1, "恭喜发财", to));
		// Polls until at least one type-3 message has been stored.
		ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3).isEmpty());
		// The id is the rpId field of the first type-3 message's content JSON.
		return JsonParser.parseString(WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3).get(0).getMessageContent())
				.getAsJsonObject().get("rpId").getAsInt();
	}

	@Test
	public void theChatsTabRowOfASentEnvelopeShowsItsMark() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			sendAnEnvelope(server);
			// The main screen is built after the send, so the stored message already exists when
			// its lists load.
			SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
			((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
			// Idling runs the tab switch's posted work before the list is read.
			shadowOf(Looper.getMainLooper()).idle();
			ListView rows = main.findViewById(R.id.mListViewNews);
			// The list has header views, so a data row exists only once the adapter count passes
			// the header count; the first data row sits right after the headers, which is why the
			// child index below equals that count.
			ScreenTestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
			AppStartTest.show(main);
			TextView content = rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.content_txt);
			assertTrue(content.isShown());
			assertEquals("恭喜发财", content.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theSenderSeesHisUntakenEnvelopeIsNotUsedUp() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			// The returned id is all the detail screen needs.
			int rpId = sendAnEnvelope(server);
			// the detail opened by the envelope's id, before any sent-list download stored its left count
			RedEnvelopeQueryActivity detail = Robolectric.buildActivity(RedEnvelopeQueryActivity.class,
					new Intent().putExtra(RedEnvelopeQueryActivity.EXTRA_RED_BAG_ID, rpId)).setup().get();
			TextView tip = detail.findViewById(R.id.tv_red_bag_accept);
			// The tip starts empty and fills in from the detail's server answer, so it is awaited.
			ScreenTestServer.await(() -> tip.getText().length() > 0);
			AppStartTest.show(detail);
			assertTrue(tip.isShown());
			// Expected from the one share and the 300 passed in sendAnEnvelope.
			assertEquals("1个红包共3.00元", tip.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theProfileShowsTheSexChosenAtSignUp() throws Exception {
		// Uses SsTestServer rather than ScreenTestServer, so the HTTP root is set here and cleared
		// again in finally.
		SsTestServer server = new SsTestServer();
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.server.httpPort());
		try {
			String phone = "13900000333";
			// Asks for a code first, so server.code can hand the sign-up form the code issued for
			// this phone.
			server.post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + phone + "\",\"type\":1}");
			SsSetMyInfo signUp = Robolectric.buildActivity(SsSetMyInfo.class, new Intent().putExtra("phone", phone)
					.putExtra("password", "123456").putExtra("code", server.code(phone))).setup().get();
			((TextView) signUp.findViewById(R.id.myinfo_nickName)).setText("老吴");
			((RadioButton) signUp.findViewById(R.id.myinfo_mencb)).setChecked(true);
			// Submits the form; a started activity is the sign the sign-up went through.
			signUp.findViewById(R.id.myinfo_nextBtn).performClick();
			SsTestServer.await(() -> shadowOf(signUp).peekNextStartedActivity() != null);

			// logs in on the login screen (as OwnContactRowTest does) and opens 设置 → own row
			MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.server.mstpPort()));
			AppLoaderManager.getInstance().setLoaderType(1);
			// Drops the crypto instance so the new login starts with a new session.
			CryptoController.setInstance(null);
			SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
			((TextView) login.findViewById(R.id.phoneNumber)).setText(phone);
			login.findViewById(R.id.button_get_vc).performClick();
			TextView code = login.findViewById(R.id.vc_input);
			// Waits for the code field to be enabled after asking for a code, then fills in the
			// code issued for this phone.
			SsTestServer.await(code::isEnabled);
			code.setText(server.code(phone));
			login.findViewById(R.id.login_btn).performClick();
			SsTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
			// Setting up the main screen from the login's intent starts the chat link; the wait
			// below needs the SDK bind status to reach 4.
			Robolectric.buildActivity(SsMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
			SsTestServer.await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// A second main screen is built, and the company state machine for the current user
			// must finish before the settings tab is used.
			InitCompanyInfoStateMachine machine = CompanyManager.getInstance().getStateMachine(UserManager.getInstance().getCurrentUserId());
			SsTestServer.await(() -> machine.getState() == InitCompanyInfoStateMachine.CompanyProcessState.STATE_FINISHED);
			((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The own-user row starts the profile editor, which is built from that intent.
			main.findViewById(R.id.layout_user_info).performClick();
			PersonDetailEditActivity profile = Robolectric.buildActivity(PersonDetailEditActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			AppStartTest.show(profile);
			TextView sex = profile.findViewById(R.id.usersex);
			assertTrue(sex.isShown());
			// Expected from the men's box checked at sign-up.
			assertEquals("男", sex.getText().toString());
		} finally {
			// Runs even on failure: unbind the chat SDK, release the loader, stop the server and
			// clear the root URL, so later tests in the same process do not inherit them.
			CommunicationSDK.getInstance().unbindSDK();
			AppLoaderManager.getInstance().release();
			server.stop();
			HttpManagerConstants.setRootURL(null);
		}
	}
}
