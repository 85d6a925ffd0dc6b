/*
 * Drives a full red-envelope round trip against a local server. One account sends another a
 * one-share envelope through the chat controller, and the test checks the sent history. The
 * process is then switched to the receiver's login, database and chat link, so the server's push
 * lands as a chat message; the receiver grabs it, and the test checks the received history and the
 * envelope detail. Controller answers arrive as local broadcasts, which awaitAnswer catches by
 * action. A fresh server is made for each test and torn down after it.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Red envelopes already sent: the sent and received histories and one envelope's detail, from the server. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeHistoryTest {
	private ScreenTestServer server;
	/**
	 * One-slot holder so the anonymous receiver can hand its intent back to awaitAnswer; it is
	 * reset before each request so an earlier answer never ends a new wait.
	 */
	private final Intent[] answer = new Intent[1];

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
	}

	@After
	public void tearDown() throws Exception {
		// The chat link is unbound before the server stops; unbinding does nothing when
		// bindChatLink was never called, and stop also restores System.out.
		server.unbindChatLink();
		server.stop();
	}

	/** Waits for the controller's broadcast of the answer to code. */
	private Intent awaitAnswer(int code, Runnable request) throws Exception {
		answer[0] = null;
		// The receiver is registered before the request runs, so a broadcast sent while run
		// executes is not missed; it stays registered, so a later broadcast with the same action
		// overwrites answer[0].
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answer[0] = intent;
			}
		}, new IntentFilter(String.valueOf(code)));
		request.run();
		// Idles the main looper until the broadcast has landed, or fails with an AssertionError
		// once await gives up.
		ScreenTestServer.await(() -> answer[0] != null);
		return answer[0];
	}

	/** Opens "my red envelopes" from the red-envelope home and picks one of its two histories. */
	private RedEnvelopeSendReceiveActivity history(int button) {
		// The home is fully set up so that clicking its button shows the popup that
		// PopupDialogManager holds; the popup button passed in then starts the history.
		RedEnvelopeSendActivity home = Robolectric.buildActivity(RedEnvelopeSendActivity.class).setup().get();
		home.findViewById(R.id.bt_myredenvelope).performClick();
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(button).performClick();
		// Idling runs the click's posted work, so the history's start intent is recorded on the
		// home's shadow before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The history is built from that recorded intent, so the extras set by the popup button
		// (sent or received) reach it.
		return Robolectric.buildActivity(RedEnvelopeSendReceiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Throws ClassCastException when id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void historiesAndDetailShowWhatWasSentAndGrabbed() throws Exception {
		// The receiver is only registered; his login answer is kept for switching to him later,
		// while the account signed in now is the sender.
		String receiver = server.register("13900000092", "小孙");
		server.signIn("13900000091", "小钱");
		SendRedEnvelopeRequest.RangInfo to = new SendRedEnvelopeRequest.RangInfo();
		// The receiver's id is data.userId of his register answer.
		to.setrcvUAId(JsonParser.parseString(receiver).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong());
		// The send's answer broadcast carries the envelope id in rpId, 0 if absent; the checks
		// below expect 3.00 for the 300 passed here.
		int rpId = awaitAnswer(6657, () -> ChatOperationController.getInstance().sendRedEnvelope(
				new RedEnvelope.RedEnvelopeSendArgument(1, 2, 300, 1, "恭喜发财", to))).getIntExtra("rpId", 0);

		RedEnvelopeSendReceiveActivity sent = history(R.id.btn_send);
		assertEquals(sent.getString(R.string.red_bag_send), text(sent, R.id.tv_title));
		// The count fills in only after the history's own server request returns, so it is awaited
		// rather than asserted at once.
		ScreenTestServer.await(() -> "1".equals(text(sent, R.id.tv_send_cnt)));
		assertEquals("3.00", text(sent, R.id.tv_send_all_money));

		// the receiver signs in (his own database, his chat link): the push becomes a chat message he grabs from
		long sender = UserSession.getUAId();
		// Switch order: save his login, drop the crypto instance so commands use his session, open
		// his own database, then bind the chat link so the pending push is stored there.
		AppPreferences.saveLoginResponse(receiver);
		CryptoController.setInstance(null);
		WiDbHelperMgr.getInstance().initDb(String.valueOf(UserSession.getUAId()), "");
		server.bindChatLink();
		List<ChatMessage> got = new ArrayList<>();
		// addAll returns true only once the DAO yields at least one type-3 message, which ends the
		// wait.
		ScreenTestServer.await(() -> got.addAll(WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3)));
		assertEquals(sender, got.get(0).getSenderID());
		// Grabbing needs both the envelope id from the send and the stored chat message's id.
		awaitAnswer(6659, () -> ChatOperationController.getInstance().grabRedEnvelope(rpId, got.get(0).getMsgId()));
		RedEnvelopeSendReceiveActivity received = history(R.id.btn_receive);
		assertEquals(received.getString(R.string.red_bag_receive), text(received, R.id.tv_title));
		ScreenTestServer.await(() -> "1".equals(text(received, R.id.tv_receive_all)));
		assertEquals("3.00", text(received, R.id.tv_receive_all_money));

		// The detail is opened by envelope id alone, now as the receiver.
		RedEnvelopeQueryActivity detail = Robolectric.buildActivity(RedEnvelopeQueryActivity.class,
				new Intent().putExtra(RedEnvelopeQueryActivity.EXTRA_RED_BAG_ID, rpId)).setup().get();
		// what the receiver got, and a way to his own history
		ScreenTestServer.await(() -> "3.00".equals(text(detail, R.id.tv_amount_money)));
		assertEquals("恭喜发财", text(detail, R.id.tv_blessing));
		// The link to his own history must start an activity with sendOrReceiveRed set to true.
		detail.findViewById(R.id.tv_see_myredenvelope).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity().getBooleanExtra("sendOrReceiveRed", false));
	}
}
