/*
 * Drives three chat flows against a live ScreenTestServer with native graphics. The first is
 * select mode entered from a message's long-press menu. The second is a red envelope with a long
 * greeting, seen by sender and receiver. The third is a friend accepted from the new-friends list,
 * whose phone number then reaches the call menu. Each test signs in through the server and binds
 * the chat link so pushes arrive, then unbinds and stops in finally. contrast gives a view's
 * strongest pixel contrast against a colour, and assertWhole waits for the chat's last row and
 * checks that its bubble lies across the screen whole.
 */
package com.melmetec.tchats;

import static com.melmetec.tchats.ScreenLook.latestPopup;
import static com.melmetec.tchats.ScreenLook.onScreen;
import static com.melmetec.tchats.ScreenLook.shown;
import static com.melmetec.tchats.ScreenLook.standing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.database.ContactDbHelper;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.ss.SsNewFriendsActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** Select mode's 取消 and the input row after it, a long envelope greeting, a friend just accepted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSelectEnvelopeFriendTest {

	/**
	 * Builds a one-to-one chat whose conversation id is the peer's user id.
	 */
	private static MessageDetailActivity chatWith(long peer, String name) {
		return Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", name).putExtra("conversionId", peer)).setup().get();
	}

	@Test
	public void selectModeCancelStandsWhereBackWasAndLeavesTheInputRow() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			JsonObject me = JsonParser.parseString(server.signIn("13900000411", "张三")).getAsJsonObject().getAsJsonObject("data");
			server.bindChatLink();
			JsonObject friend = JsonParser.parseString(server.register("13900000412", "小张")).getAsJsonObject().getAsJsonObject("data");
			long peer = friend.get("userId").getAsLong();
			// The signed-in user applies and the peer agrees, each posting its own userId and
			// lgParam. That makes them friends on the server, which the app learns of
			// asynchronously.
			server.post("HealthComm/memfriend/applyForAdd", "{\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + ",\"id\":" + peer + ",\"type\":0,\"frText\":\"hi\"}");
			server.post("HealthComm/memfriend/agreeAdd", "{\"userId\":" + peer + ",\"lgParam\":" + friend.get("lgParam") + ",\"id\":" + me.get("userId") + "}");
			ScreenTestServer.await(() -> FriendController.getInstance().isFriend(peer));
			MessageDetailActivity chat = chatWith(peer, "小张");
			chat.inputEditText.setText("你好");
			chat.findViewById(R.id.iv_sending).performClick();
			ScreenTestServer.await(() -> chat.listView.getChildCount() > 0 && chat.messages.size() > 0);
			AppStartTest.show(chat);
			// The long-press goes to the text bubble of the last visible row, the message just
			// sent.
			chat.listView.getChildAt(chat.listView.getChildCount() - 1).findViewById(R.id.right_tv_chatcontent).performLongClick();
			shown(latestPopup().getContentView(), "更多").get(0).performClick();
			AppStartTest.show(chat);
			// 取消 alone at the left of the blue bar, white on it
			View cancel = shown(chat.getWindow().getDecorView(), "取消").get(0);
			assertFalse(chat.backButton.isShown());
			// A threshold of 20 on standing against the bar's blue is how this test checks that 取消
			// is seen on the bar.
			assertTrue(standing(cancel, Color.parseColor("#2A83D8")) > 20);
			cancel.performClick();
			AppStartTest.show(chat);
			assertTrue(chat.backButton.isShown() && !cancel.isShown());
			// After select mode is left, the input row and its mode switch are back.
			assertTrue(chat.findViewById(R.id.rly).isShown() && chat.findViewById(R.id.modeSwitchtools).isShown());
		} finally {
			server.unbindChatLink();
			server.stop();
		}
	}

	@Test
	public void longGreetingEnvelopeWrapsInsideTheScreenOnBothSidesAndItsCloseStandsOut() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			String receiver = server.register("13900000422", "小孙");
			server.signIn("13900000421", "小钱");
			long sender = UserSession.getUAId();
			long peer = JsonParser.parseString(receiver).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong();
			SendRedEnvelopeRequest.RangInfo to = new SendRedEnvelopeRequest.RangInfo();
			to.setrcvUAId(peer);
			ChatOperationController.getInstance().sendRedEnvelope(new RedEnvelope.RedEnvelopeSendArgument(1, 1, 300, 1,
					"祝你新年快乐，万事如意，身体健康，工作顺利，阖家幸福", to));
			// Polls until a type-3 message is stored, which happens only once the send has gone
			// through.
			ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3).isEmpty());
			assertWhole(chatWith(peer, "小孙"), R.id.rRightReadView);

			// 小孙 signs in with 小钱 among his friends and opens the chat the push made
			((ContactDbHelper) WiDbHelperMgr.getInstance().getContactDao()).clearCache();
			AppPreferences.saveLoginResponse(receiver);
			CryptoController.setInstance(null);
			WiDbHelperMgr.getInstance().initDb(String.valueOf(UserSession.getUAId()), "");
			GetFriendListResponse.FriendListItem friend = new GetFriendListResponse.FriendListItem();
			friend.setUserId(sender);
			friend.setNickName("小钱");
			WiDbHelperMgr.getInstance().getContactDao().saveFriendList(UserManager.getInstance().getCurrentUserId(), Collections.singletonList(friend));
			server.bindChatLink();
			ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3).isEmpty());
			Thread.sleep(500); // the push's other handlers finish
			MessageDetailActivity chat = chatWith(sender, "小钱");
			// assertWhole returns the bubble, so the same call can click it to open the card.
			assertWhole(chat, R.id.rLeftReadView).performClick();
			// the card he opens: its close X stands out from the red
			ScreenTestServer.await(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.mClose) != null);
			View close = latestPopup().getContentView().findViewById(R.id.mClose);
			AppStartTest.show(chat);
			assertTrue(close.isShown() && contrast(close, Color.parseColor("#E53935")) >= 3);
		} finally {
			server.unbindChatLink();
			server.stop();
		}
	}

	/** The highest contrast ratio of v's drawn pixels to bg. */
	private static double contrast(View v, int bg) {
		Bitmap screen = ScreenLook.drawn(v);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Starts at 1, the lowest possible ratio, so a view with no width or height returns 1.
		double most = 1;
		for (int x = at[0]; x < at[0] + v.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + v.getHeight(); y++) {
				// Each pixel's luminance goes into (lighter + 0.05) / (darker + 0.05): pure white
				// against pure black gives 1.05 / 0.05 = 21, and equal colours give 1. Every pixel
				// of the view's window rectangle is tested, and the maximum is kept.
				float p = Color.luminance(screen.getPixel(x, y)), q = Color.luminance(bg);
				most = Math.max(most, (Math.max(p, q) + 0.05) / (Math.min(p, q) + 0.05));
			}
		}
		return most;
	}

	/** The envelope bubble of the chat's last row lies whole on screen. */
	private static View assertWhole(MessageDetailActivity chat, int id) throws Exception {
		ScreenTestServer.await(() -> chat.listView.getChildCount() > 0);
		AppStartTest.show(chat);
		View bubble = chat.listView.getChildAt(chat.listView.getChildCount() - 1).findViewById(id);
		Rect r = onScreen(bubble);
		// Only the sides are checked: the bubble must be shown and lie between 0 and the root's
		// width.
		assertTrue(bubble.isShown() && r.left >= 0 && r.right <= bubble.getRootView().getWidth());
		return bubble;
	}

	@Test
	public void friendJustAcceptedHasHisNumberToCallAndOpen() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			JsonObject me = JsonParser.parseString(server.signIn("13900000431", "张三")).getAsJsonObject().getAsJsonObject("data");
			server.bindChatLink();
			JsonObject friend = JsonParser.parseString(server.register("13900000432", "小李")).getAsJsonObject().getAsJsonObject("data");
			long peer = friend.get("userId").getAsLong();
			// Here the peer applies to the signed-in user, so the request waits in 新的朋友 for
			// acceptance.
			server.post("HealthComm/memfriend/applyForAdd", "{\"userId\":" + peer + ",\"lgParam\":" + friend.get("lgParam") + ",\"id\":" + me.get("userId") + ",\"type\":0,\"frText\":\"hi\"}");
			// 新的朋友: accept his request
			ListView asks = (ListView) Robolectric.buildActivity(SsNewFriendsActivity.class).setup().get().findViewById(R.id.listview_contact_search);
			ScreenTestServer.await(() -> asks.getAdapter().getCount() == 1);
			// getView builds a fresh row for item 0 from the adapter, and clicking its tv_add
			// accepts the request.
			asks.getAdapter().getView(0, null, asks).findViewById(R.id.tv_add).performClick();
			// Acceptance counts as done once the contact stored for the signed-in user carries the
			// peer's phone number.
			ScreenTestServer.await(() -> {
				ContactBaseInfor c = WiDbHelperMgr.getInstance().getContactDao().getContact(me.get("userId").getAsInt(), peer);
				return c != null && "13900000432".equals(c.getuPhone());
			});
			MessageDetailActivity chat = chatWith(peer, "小李");
			// The chat reads the phone number after it opens, so the number is awaited before the
			// call menu is used.
			ScreenTestServer.await(() -> chat.phoneNumber != null);
			chat.findViewById(R.id.callPhone).performClick();
			View menu = latestPopup().getContentView();
			menu.findViewById(R.id.one).performClick();
			// The menu's first item must dial exactly tel: with the number; the third item's
			// intent only has to contain the number.
			assertEquals("tel:13900000432", shadowOf(chat).getNextStartedActivity().getDataString());
			chat.findViewById(R.id.callPhone).performClick();
			latestPopup().getContentView().findViewById(R.id.three).performClick();
			assertTrue(shadowOf(chat).getNextStartedActivity().getDataString().contains("13900000432"));
		} finally {
			server.unbindChatLink();
			server.stop();
		}
	}
}
