/*
 * Robolectric tests that build list screens from real data made through ScreenTestServer and the
 * app's controllers, then check that the views in a row are visible, have a size, lie inside the
 * row, and lie inside the window when the row is on screen. Data is posted to the server or sent
 * through the controllers, and ScreenTestServer.await polls until it lands in the database, the
 * adapter or a broadcast. When a list has no height yet, firstRow builds and lays out its first
 * row directly from the adapter. topIn measures a view's offset inside its row by adding up getTop
 * along the parent chain. The red-envelope test switches to a second user in mid-test by saving
 * that user's login, resetting the crypto instance and opening that user's database.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.bean.AnnouncementInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** List rows drawn in their screens: each row's name or text inside the window, on its own row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListRowLayoutsTest {
	/**
	 * Created for each test in setUp and stopped in tearDown.
	 */
	private ScreenTestServer server;
	/**
	 * The signed-in user's "data" object, which holds the userId and lgParam used in request
	 * bodies.
	 */
	private JsonObject me;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		me = JsonParser.parseString(server.signIn("13900000061", "小李")).getAsJsonObject().getAsJsonObject("data");
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test, including tests that never called bindChatLink, and unbinds the
		// chat link before the server stops.
		server.unbindChatLink();
		server.stop();
	}

	/** v's top within row. */
	private static int topIn(View v, View row) {
		// Adds the getTop of v and of each ancestor below row. For example, a view at top 10
		// inside a layout at top 20 in the row gives 30. v must lie inside row; otherwise the walk
		// goes past row and fails on a null or non-View parent.
		int y = 0;
		for (View p = v; p != row; p = (View) p.getParent()) {
			y += p.getTop();
		}
		return y;
	}

	/**
	 * Each view visible with a size, inside the row's height, and on the window when the row is drawn in one; the first
	 * two on one line.
	 */
	private static void assertOnRow(View row, int... ids) {
		// Each id must name a visible view with a size whose whole height fits in the row.
		for (int id : ids) {
			View v = row.findViewById(id);
			int top = topIn(v, row);
			assertTrue(v.getVisibility() == View.VISIBLE && v.getWidth() > 0 && v.getHeight() > 0);
			assertTrue(top >= 0 && top + v.getHeight() <= row.getHeight());
			// A row from firstRow is not attached, so only rows that really sit in a window get
			// the screen check.
			if (row.isAttachedToWindow()) {
				int[] at = new int[2];
				row.getLocationOnScreen(at);
				assertTrue(v.isShown() && at[1] + top + v.getHeight() <= row.getRootView().getHeight());
			}
		}
		// At least two ids are needed. The first two must have overlapping vertical ranges, with
		// touching ranges not counting. For example, a at 0..40 and b at 30..60 overlap, but b at
		// 40..60 fails because 40 < 40 is false.
		View a = row.findViewById(ids[0]), b = row.findViewById(ids[1]);
		assertTrue(topIn(a, row) < topIn(b, row) + b.getHeight() && topIn(b, row) < topIn(a, row) + a.getHeight());
	}

	/** The list's first row as its adapter makes it, laid out at the window's width (these screens give their lists no height yet). */
	private static View firstRow(ListView list) {
		// A null convertView makes the adapter inflate a new row.
		View row = list.getAdapter().getView(0, null, list);
		// The width is exactly the root's width and the height is UNSPECIFIED, so the row takes
		// its natural height.
		row.measure(View.MeasureSpec.makeMeasureSpec(list.getRootView().getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		// The layout at the origin gives the children real getTop values, which topIn reads.
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		return row;
	}

	/** Waits for the controller's broadcast of the answer to code. */
	private static Intent awaitAnswer(int code, Runnable request) throws Exception {
		// A one-slot array lets the anonymous receiver hand back the intent.
		Intent[] answer = new Intent[1];
		// The receiver listens for the action string equal to code in decimal. It is registered
		// before request runs, so an answer that arrives quickly is not lost.
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answer[0] = intent;
			}
		}, new IntentFilter(String.valueOf(code)));
		request.run();
		ScreenTestServer.await(() -> answer[0] != null);
		return answer[0];
	}

	/** Opens "my red envelopes" from the red-envelope home and picks one of its two histories. */
	private static ListView history(int button, int list) {
		RedEnvelopeSendActivity home = Robolectric.buildActivity(RedEnvelopeSendActivity.class).setup().get();
		// Opens a popup, and the chosen button inside its content view picks the history.
		home.findViewById(R.id.bt_myredenvelope).performClick();
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(button).performClick();
		// Running the main looper's pending tasks lets the click start the next screen before
		// getNextStartedActivity reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(RedEnvelopeSendReceiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().findViewById(list);
	}

	@Test
	public void conversationRowShowsNameAndTextBesideAvatar() throws Exception {
		server.bindChatLink();
		JsonObject friend = JsonParser.parseString(server.register("13900000062", "小王")).getAsJsonObject().getAsJsonObject("data");
		long peer = friend.get("userId").getAsLong();
		// The first user asks to add the second user, using the first user's own lgParam.
		server.post("HealthComm/memfriend/applyForAdd", "{\"userId\":" + me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + ",\"id\":" + peer + ",\"type\":0,\"frText\":\"hi\"}");
		// The second user agrees using their own userId and lgParam, naming the first user as the
		// id.
		server.post("HealthComm/memfriend/agreeAdd", "{\"userId\":" + peer + ",\"lgParam\":" + friend.get("lgParam") + ",\"id\":" + me.get("userId") + "}");
		ScreenTestServer.await(() -> FriendController.getInstance().isFriend(peer));
		Intent intent = new Intent().putExtra("isGroup", false).putExtra("conversName", "小王").putExtra("conversionId", peer);
		ActivityController<MessageDetailActivity> screen = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
		MessageDetailActivity chat = screen.get();
		// Sends one text message and waits until the last message's status is 2.
		chat.inputEditText.setText("记得带上水壶");
		chat.findViewById(R.id.iv_sending).performClick();
		ScreenTestServer.await(() -> chat.messages.get(chat.messages.size() - 1).getMsgStatus() == 2);
		// its receivers go with it
		screen.pause().stop().destroy();

		// The second child of the tab layout is clicked, which shows the conversation list.
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.mListViewNews);
		// The looper is idled on every poll, so main-thread work posted by loaders runs between
		// checks. The wait ends once a row exists beyond the header views.
		ScreenTestServer.await(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return list.getChildCount() > list.getHeaderViewsCount();
		});
		AppStartTest.show(main);
		// The first row after the headers is checked, and the avatar and the title must sit on one
		// line.
		assertOnRow(list.getChildAt(list.getHeaderViewsCount()), R.id.user_img, R.id.title_txt, R.id.content_txt, R.id.showTime);
	}

	@Test
	public void workTabAndAnnouncementRowsShowTheirTexts() throws Exception {
		server.bindChatLink();
		// Downloads the announcement ranges for the current user and waits until they are stored.
		ChatOperationController.getInstance().downloadAnnRangeList(UserManager.getInstance().getCurrentUserId());
		ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getAnnouncementDao().getAnnouncementRanges(UserManager.getInstance().getCurrentUserId()).isEmpty());
		ChatOperationController.getInstance().sendAnnouncement(new AnnouncementInfo(1, "放假通知", "周五下午放假"));
		// Waits until the sent announcement is in the local database, so the announcement screen
		// has a row.
		ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getAnnouncementDao().getAnnouncements(UserManager.getInstance().getCurrentUserId()).isEmpty());

		// Clicking the third tab shows the work list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView work = main.findViewById(R.id.list_work);
		AppStartTest.show(main);
		assertOnRow(work.getChildAt(0), R.id.img_working_type, R.id.tv_working_name);

		// 公告, the second row, opens the announcements: a row's title on top, the way to its details at the bottom
		work.getAdapter().getView(1, null, work).findViewById(R.id.layout_working_list_item).performClick();
		// Builds the announcement screen from the intent that the row click started.
		WorkingAnnounceActivity anns = Robolectric.buildActivity(WorkingAnnounceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = anns.findViewById(R.id.list_announce);
		AppStartTest.show(anns);
		View row = list.getChildAt(0);
		// The first two ids, the details text and its arrow, must sit on one line.
		assertOnRow(row, R.id.tv_check_details, R.id.iv_check_details, R.id.tv_title, R.id.tv_user_date, R.id.tv_content);
		assertTrue(topIn(row.findViewById(R.id.tv_title), row) < topIn(row.findViewById(R.id.tv_content), row));
	}

	@Test
	public void myFilesRowsShowNameBesideIcon() throws Exception {
		// A folder on external storage gives the all-files list at least one row.
		new File(Environment.getExternalStorageDirectory(), "docs").mkdirs();
		File local = new File(CacheDirs.LOCAL_FILE_DIR, "plan.txt");
		local.getParentFile().mkdirs();
		// Creates an empty file in the local folder, so the local tab has a file to list.
		new FileOutputStream(local).close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView work = main.findViewById(R.id.list_work);
		// The fourth work row is clicked, which starts the file screen built next.
		work.getAdapter().getView(3, null, work).findViewById(R.id.layout_working_list_item).performClick();
		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// 全部: the device's folders
		ListView all = (ListView) ((ViewGroup) files.findViewById(R.id.file_search)).getChildAt(0);
		AppStartTest.show(files);
		assertOnRow(all.getChildAt(0), R.id.img_local_file_icon, R.id.tv_local_file_name, R.id.local_file_next);
		// Moves the picture at target/screens/MyFileActivity.png to another name. renameTo returns
		// false instead of throwing when the file is missing, and its result is ignored.
		new File("target/screens/MyFileActivity.png").renameTo(new File("target/screens/MyFileAll.png"));

		// 本地: this week's group opened, its file
		files.findViewById(R.id.btn_file_operation_local).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The grouped list appears once the local tab has been clicked.
		ExpandableListView byTime = files.findViewById(R.id.list_file_time);
		// the files are listed on a worker thread
		ScreenTestServer.await(() -> byTime.getExpandableListAdapter() != null);
		// Opening group 0 puts its first file at child index 1, because index 0 is the group
		// header.
		byTime.expandGroup(0);
		AppStartTest.show(files);
		assertOnRow(byTime.getChildAt(1), R.id.img_file_type, R.id.tv_file_name, R.id.tv_file_size, R.id.tv_file_time);
	}

	@Test
	public void redEnvelopeRowsShowNameBesideAmount() throws Exception {
		// The raw answer is kept because it is saved later as the receiver's login.
		String receiver = server.register("13900000063", "小孙");
		SendRedEnvelopeRequest.RangInfo to = new SendRedEnvelopeRequest.RangInfo();
		to.setrcvUAId(JsonParser.parseString(receiver).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong());
		// Waits for the controller's broadcast with code 6657 and reads its rpId extra, which
		// defaults to 0 if absent.
		int rpId = awaitAnswer(6657, () -> ChatOperationController.getInstance().sendRedEnvelope(
				new RedEnvelope.RedEnvelopeSendArgument(1, 2, 300, 1, "恭喜发财", to))).getIntExtra("rpId", 0);
		// The sent history must show a row with its type, amount, date and count.
		ListView sent = history(R.id.btn_send, R.id.list_send_red_bag);
		ScreenTestServer.await(() -> sent.getAdapter() != null && sent.getAdapter().getCount() > 0);
		assertOnRow(firstRow(sent), R.id.redenvelope_send_type, R.id.redenvelope_send_money, R.id.redenvelope_send_data, R.id.redenvelope_send_number);

		// the receiver signs in (his own database, his chat link) and grabs it from the chat message
		AppPreferences.saveLoginResponse(receiver);
		// Clears the crypto instance and opens the receiver's database before the chat link is
		// bound again for that user.
		CryptoController.setInstance(null);
		WiDbHelperMgr.getInstance().initDb(String.valueOf(UserSession.getUAId()), "");
		server.bindChatLink();
		List<ChatMessage> got = new ArrayList<>();
		// The wait ends once addAll adds anything, because addAll returns true only when the list
		// changed. got therefore holds the first non-empty batch of type-3 messages.
		ScreenTestServer.await(() -> got.addAll(WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesOfType(3)));
		// Grabs the envelope with its rpId and the chat message's id, then waits for broadcast
		// 6659.
		awaitAnswer(6659, () -> ChatOperationController.getInstance().grabRedEnvelope(rpId, got.get(0).getMsgId()));
		ListView received = history(R.id.btn_receive, R.id.list_receive_red_bag);
		ScreenTestServer.await(() -> received.getAdapter() != null && received.getAdapter().getCount() > 0);
		assertOnRow(firstRow(received), R.id.redenvelope_send_type, R.id.redenvelope_send_money, R.id.redenvelope_send_data);

		// The detail screen is opened by rpId and must list the receiver as a taker.
		RedEnvelopeQueryActivity detail = Robolectric.buildActivity(RedEnvelopeQueryActivity.class,
				new Intent().putExtra(RedEnvelopeQueryActivity.EXTRA_RED_BAG_ID, rpId)).setup().get();
		ListView takers = detail.findViewById(R.id.list_accepted);
		ScreenTestServer.await(() -> takers.getAdapter() != null && takers.getAdapter().getCount() > 0);
		assertOnRow(firstRow(takers), R.id.img_head, R.id.redenvelope_query_type, R.id.redenvelope_query_money, R.id.redenvelope_query_date);
	}
}
