/*
 * Checks the red-envelope send form and the receiver's view of one envelope. The form test needs
 * no server: setUp saves a login, and the form's checks answer with toasts. The two chat tests
 * share receiverOpensTheChatWithTheSender. It sends from one account, then switches the process to
 * the receiver's login, database and friend list. It binds the chat link so the server's push
 * becomes a stored message, and it opens the chat with the sender. Each chat test makes its own
 * server and unbinds the chat link before stopping it.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.ContactDbHelper;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Red envelopes: the home screen opens the send form, which checks count and amount before sending; the receiver opens one from the chat. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeScreensTest {

	@Before
	public void setUp() {
		// Every test starts with a saved login, so screens that read the current user find one;
		// the chat tests replace it by signing in.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	@Test
	public void sendFormRefusesAZeroCountAndTooSmallShares() throws Exception {
		RedEnvelopeSendActivity home = Robolectric.buildActivity(RedEnvelopeSendActivity.class).setup().get();
		home.findViewById(R.id.general_redenvelope).performClick();
		// The home's general entry must start the send form; that same intent is then used to
		// build the form.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(RedEnvelopeSendBranchActivity.class.getName(), next.getComponent().getClassName());

		RedEnvelopeSendBranchActivity form = Robolectric.buildActivity(RedEnvelopeSendBranchActivity.class, next).setup().get();
		form.findViewById(R.id.luck_bt).performClick();
		((EditText) form.findViewById(R.id.red_number_et)).setText("0");
		((EditText) form.findViewById(R.id.red_money_et)).setText("1");
		form.findViewById(R.id.send_redenvelope_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A count of 0 is refused with the zero-count toast.
		assertEquals(form.getString(R.string.redenvelope_number_zero), ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.red_number_et)).setText("6");
		((EditText) form.findViewById(R.id.red_money_et)).setText("0.05");
		Thread.sleep(350);
		form.findViewById(R.id.send_redenvelope_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(form.getString(R.string.redenvelope_totalmoney_tosmall), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void receiverTappingTheEnvelopeInTheChatSeesTheSenderAndTheBlessing() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			MessageDetailActivity chat = receiverOpensTheChatWithTheSender(server);
			// listView is read straight from the activity's field.
			ListView rows = chat.listView;
			ScreenTestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
			// The newest row's view is built by the adapter directly, so no list layout is needed,
			// and its rLeftReadView is tapped.
			rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.rLeftReadView).performClick();
			ScreenTestServer.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
			RedEnvelopeQueryActivity detail = Robolectric.buildActivity(RedEnvelopeQueryActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
			TextView name = detail.findViewById(R.id.tv_sender_name);
			// The sender name fills in only after the detail's server answer.
			ScreenTestServer.await(() -> name.getText().length() > 0);
			AppStartTest.show(detail);
			TextView blessing = detail.findViewById(R.id.tv_blessing);
			assertTrue(name.isShown() && blessing.isShown());
			// The title is the sender's friend-list nickname followed by 的红包.
			assertEquals("小钱的红包", name.getText().toString());
			assertEquals("恭喜发财", blessing.getText().toString());
		} finally {
			server.unbindChatLink();
			server.stop();
		}
	}

	@Test
	public void oneSentEnvelopeIsOneRowInTheReceiversChat() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			ListView rows = receiverOpensTheChatWithTheSender(server).listView;
			ScreenTestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
			// The single envelope must give exactly one row, with no duplicate from the push.
			assertEquals(1, rows.getAdapter().getCount());
		} finally {
			server.unbindChatLink();
			server.stop();
		}
	}

	/** 小钱 sends 小孙 an envelope; 小孙 signs in, the push arrives and he opens his chat with 小钱. */
	private static MessageDetailActivity receiverOpensTheChatWithTheSender(ScreenTestServer server) throws Exception {
		String receiver = server.register("13900000312", "小孙");
		server.signIn("13900000311", "小钱");
		// Taken before the switch, because UserSession then reports the receiver.
		long sender = UserSession.getUAId();
		SendRedEnvelopeRequest.RangInfo to = new SendRedEnvelopeRequest.RangInfo();
		to.setrcvUAId(JsonParser.parseString(receiver).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong());
		ChatOperationController.getInstance().sendRedEnvelope(new RedEnvelope.RedEnvelopeSendArgument(1, 2, 300, 1, "恭喜发财", to));
		// Waits until the send is stored in the sender's database as a type-3 message.
		ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3).isEmpty());

		// the receiver signs in (names cached for the sender dropped, as logging out does) with 小钱 among his
		// friends; the push becomes a chat row from 小钱
		((ContactDbHelper) WiDbHelperMgr.getInstance().getContactDao()).clearCache();
		AppPreferences.saveLoginResponse(receiver);
		CryptoController.setInstance(null);
		// Opens the receiver's own database, so the waits and friend list below use his data.
		WiDbHelperMgr.getInstance().initDb(String.valueOf(UserSession.getUAId()), "");
		GetFriendListResponse.FriendListItem friend = new GetFriendListResponse.FriendListItem();
		friend.setUserId(sender);
		friend.setNickName("小钱");
		// In the receiver's database, the sender becomes a friend with his nickname.
		WiDbHelperMgr.getInstance().getContactDao().saveFriendList(UserManager.getInstance().getCurrentUserId(), Collections.singletonList(friend));
		server.bindChatLink();
		// This wait reads the receiver's database, so it ends only once the push has been stored
		// there.
		ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3).isEmpty());
		Thread.sleep(500); // the push's other handlers finish
		// conversionId carries the sender's id, which selects the chat with him.
		return Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小钱").putExtra("conversionId", sender)).setup().get();
	}
}
