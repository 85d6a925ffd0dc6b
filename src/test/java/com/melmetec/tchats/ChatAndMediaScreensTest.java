/*
 * Opens the app's chat, settings, gesture, picture, file, search and red-envelope activities with
 * native graphics, saves each through AppStartTest.show and checks their layout by on-screen
 * coordinates. Small static checks hold the shared rules: top and left read screen positions, and
 * assertReachable accepts a view inside a ScrollView or one ending above the window's bottom.
 * assertBackOnTop expects a visible back within the top 100 pixels, and assertLabelled expects a
 * switch's row to open with a label at the same height. Every test starts signed in as user 7. The
 * red-envelope test also runs its own ScreenTestServer, stopped in finally.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.RedEnvelope;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.message.redenvelope.SendRedEnvelopeRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Chat, settings, gesture, picture, file and red-envelope screens: title row on top, back seen, switches labelled, all in the window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAndMediaScreensTest {

	@Before
	public void setUp() {
		// Each test needs a saved login so activities find a current user; the chats below run as
		// user 7.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[1];
	}

	private static int left(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[0];
	}

	/** Shown, and on screen or inside a scroll. */
	private static void assertReachable(View v) {
		assertTrue(v.isShown());
		// Walks up through view parents only. The first ScrollView found means the view can be
		// scrolled into sight, so the bottom check is skipped.
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof ScrollView) {
				return;
			}
		}
		// Without a scroll, the view's bottom must lie within the root's height: a top of 700 and
		// a height of 120 in an 800-pixel root give 820 and fail.
		assertTrue(top(v) + v.getHeight() <= v.getRootView().getHeight());
	}

	/** A back control that shows a picture or a word, in the top row of the screen. */
	private static void assertBackOnTop(View back) {
		// The top row is taken as the first 100 screen pixels: a back at 20 with a height of 60
		// ends at 80 and passes.
		assertTrue(back.isShown() && back.getWidth() > 0 && top(back) + back.getHeight() <= 100);
		// A back that is not an ImageView is cast to TextView, so any other kind of view fails
		// here with a ClassCastException.
		assertTrue(back instanceof ImageView ? ((ImageView) back).getDrawable() != null : ((TextView) back).getText().length() > 0);
	}

	/** The switch's row starts with a label, on the same line left of the switch. */
	private static void assertLabelled(View sw) {
		// The label is taken as the first child of the switch's own parent, so the layout must
		// keep the label ahead of the switch in that row.
		View label = ((ViewGroup) sw.getParent()).getChildAt(0);
		assertTrue(label instanceof TextView && ((TextView) label).getText().length() > 0 && label.isShown());
		assertTrue(left(label) + label.getWidth() <= left(sw));
		// The ints go to the double overload with a tolerance of half the switch's height: a
		// 40-pixel switch lets the two centres differ by up to 20.
		assertEquals(top(sw) + sw.getHeight() / 2, top(label) + label.getHeight() / 2, sw.getHeight() / 2);
		assertReachable(sw);
	}

	@Test
	public void gestureScreensShowTitleBackAndPromptInTheWindow() throws Exception {
		Activity guide = AppStartTest.show(Robolectric.buildActivity(WiCreateGestureGuideActivity.class).setup().get());
		assertBackOnTop(guide.findViewById(R.id.messageBack));
		assertTrue(top(guide.findViewById(R.id.detailtag)) < 100);
		assertReachable(guide.findViewById(R.id.next_btn));

		// The create screen gets extras mode_key 0 and mInto 10.
		Activity create = AppStartTest.show(Robolectric.buildActivity(WiCreateOrResetGesturePwdActivity.class,
				new Intent().putExtra("mode_key", 0).putExtra("mInto", 10)).setup().get());
		assertBackOnTop(create.findViewById(R.id.messageBack));
		TextView title = create.findViewById(R.id.detailtag);
		assertTrue(title.getText().length() > 0 && top(title) < 100);
		TextView prompt = create.findViewById(R.id.gesturepwd_create_text);
		assertTrue(prompt.getText().length() > 0);
		assertReachable(prompt);
		// the preview is a small 3×3 grid above the lock view, which keeps most of the window
		View first = create.findViewById(R.id.gesturepwd_setting_preview_0);
		View last = create.findViewById(R.id.gesturepwd_setting_preview_8);
		// Preview cells 0 and 2 share the first row. Cell 8 lies lower and to the right of cell 0,
		// and the span from cell 0's top to cell 8's bottom must stay under 60 pixels.
		assertEquals(top(first), top(create.findViewById(R.id.gesturepwd_setting_preview_2)));
		assertTrue(left(last) > left(first) && top(last) > top(first) && top(last) + last.getHeight() - top(first) < 60);
		View lock = create.findViewById(R.id.gesturepwd_create_lockview);
		assertReachable(lock);
		assertTrue(lock.getHeight() > 200);

		// the lock screen on return: the face and the tip above the pattern, 忘记密码 below it
		Activity protect = AppStartTest.show(Robolectric.buildActivity(WiGuestureProtectActivity.class).setup().get());
		View pattern = protect.findViewById(R.id.gesturepwd_unlock_lockview);
		View face = protect.findViewById(R.id.gesturepwd_unlock_face);
		// The face must end at or above the first tip line, and that line must start above the
		// pattern.
		assertTrue(face.isShown() && top(face) + face.getHeight() <= top(protect.findViewById(R.id.first_line_tips)));
		assertTrue(top(protect.findViewById(R.id.first_line_tips)) < top(pattern) && pattern.getHeight() > 200);
		View forget = protect.findViewById(R.id.forget_passwd);
		assertReachable(forget);
		// 忘记密码 must start at or below the pattern's bottom edge.
		assertTrue(top(forget) >= top(pattern) + pattern.getHeight());
	}

	@Test
	public void settingsSwitchesEachHaveTheirLabel() throws Exception {
		Activity notify = AppStartTest.show(Robolectric.buildActivity(NewMsgNotifySettingActivity.class).setup().get());
		assertBackOnTop(notify.findViewById(R.id.messageBack));
		// Each of the five notification switches is checked within its own row.
		for (int id : new int[] {R.id.chk_all_msg_inform, R.id.chk_chat_msg, R.id.chk_work_msg, R.id.chk_vibrate, R.id.chk_voice}) {
			assertLabelled(notify.findViewById(id));
		}

		Activity chats = AppStartTest.show(Robolectric.buildActivity(ChatSetingActivity.class).setup().get());
		assertBackOnTop(chats.findViewById(R.id.messageBack));
		assertLabelled(chats.findViewById(R.id.chk_show_hidden));

		// the conversation's info, from the chat's "more" with a friend in the address book
		GetFriendListResponse.FriendListItem friend = new GetFriendListResponse.FriendListItem();
		friend.setUserId(8);
		friend.setNickName("小张");
		// A friend with id 8 is saved for the current user, so conversation 8 below has an
		// address-book entry for its info screen.
		WiDbHelperMgr.getInstance().getContactDao().saveFriendList(UserManager.getInstance().getCurrentUserId(), Collections.singletonList(friend));
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup().get();
		// eidtMessage starts the info activity; its intent is taken from the chat's shadow and
		// used to build that screen.
		chat.findViewById(R.id.eidtMessage).performClick();
		Activity info = AppStartTest.show(Robolectric.buildActivity(MessageInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get());
		assertLabelled(info.findViewById(R.id.vtop));
		assertLabelled(info.findViewById(R.id.mdnd));
	}

	@Test
	public void chatTitleStaysBetweenBackAndCall() throws Exception {
		Activity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "市场部张经理的助理小张").putExtra("conversionId", 9L)).setup().get();
		TextView title = chat.findViewById(R.id.detailtag);
		// the title is set once the history has loaded
		ScreenTestServer.await(() -> title.getText().length() > 0);
		AppStartTest.show(chat);
		View back = chat.findViewById(R.id.messageBack);
		View call = chat.findViewById(R.id.callPhone);
		assertTrue(title.isShown());
		assertTrue(left(title) >= left(back) + back.getWidth());
		assertTrue(left(title) + title.getWidth() <= left(call));
		// The title and call centres may differ by at most two pixels.
		assertEquals(top(title) + title.getHeight() / 2, top(call) + call.getHeight() / 2, 2);
	}

	@Test
	public void groupNameScreenShowsBackAndSaveOnItsTitleRow() throws Exception {
		Activity screen = AppStartTest.show(Robolectric.buildActivity(GroupNameSettingActivity.class,
				new Intent().putExtra("isModifyGroup", true).putExtra("groupId", 5).putExtra("groupName", "小李")).setup().get());
		View back = screen.findViewById(R.id.back);
		// Back and save share a row with centres within two pixels, save lies to the right, and
		// the name field starts below back.
		View save = screen.findViewById(R.id.mSave);
		assertBackOnTop(back);
		assertEquals(top(back) + back.getHeight() / 2, top(save) + save.getHeight() / 2, 2);
		assertTrue(left(save) > left(back));
		assertTrue(top(screen.findViewById(R.id.editGroupName)) >= top(back) + back.getHeight());
	}

	@Test
	public void pictureScreensShowTheirBarsAroundTheGrid() throws Exception {
		// an album opened from the picker, as its folder list opens it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// PhotoScreensTest.Pictures is registered under MediaStore's authority, so the insert
		// below and the album's queries reach it.
		Robolectric.setupContentProvider(PhotoScreensTest.Pictures.class, MediaStore.AUTHORITY);
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// An 80×60 PNG gives the album one real picture to list.
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, picture.getPath());
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// The folder path is the picture's parent, matching the DATA column inserted above.
		Activity album = AppStartTest.show(Robolectric.buildActivity(PhotoGridViewActivity.class, new Intent().putExtra("code", 100)
				.putExtra("folderPath", picture.getParent()).putExtra("isShowSelect", true).putExtra("chatMessageComeOn", true)).setup().get());
		assertBackOnTop(album.findViewById(R.id.mBack));
		View cancel = album.findViewById(R.id.topbar_right_btn);
		// Back and cancel share a top edge, and the grid starts below cancel.
		assertEquals(top(album.findViewById(R.id.mBack)), top(cancel));
		assertTrue(top(album.findViewById(R.id.photo_wall_grid)) >= top(cancel) + cancel.getHeight());
		assertReachable(album.findViewById(R.id.preview));
		assertReachable(album.findViewById(R.id.send));

		// all pictures of a conversation, from the viewer: the tools show in select mode, under the grid
		Activity all = AppStartTest.show(Robolectric.buildActivity(PhotoExplorViewActivity.class, new Intent().putExtra("conversationId", 8L)).setup().get());
		assertBackOnTop(all.findViewById(R.id.backImg));
		assertEquals(top(all.findViewById(R.id.backImg)), top(all.findViewById(R.id.cancel)));
		// fav stays hidden until select mode. Clicking cancel enters that mode, and the screen is
		// shown again so the tools are laid out before they are measured.
		assertTrue(!all.findViewById(R.id.fav).isShown());
		View grid = all.findViewById(R.id.photo_explor_grid);
		assertTrue(grid.getHeight() > 300);
		all.findViewById(R.id.cancel).performClick();
		AppStartTest.show(all);
		for (int id : new int[] {R.id.fav, R.id.share, R.id.del, R.id.dow}) {
			ImageView tool = all.findViewById(id);
			assertReachable(tool);
			// Each tool needs a picture and must start at or below the grid's bottom.
			assertTrue(tool.getDrawable() != null && top(tool) >= top(grid) + grid.getHeight());
		}

		Activity viewer = AppStartTest.show(Robolectric.buildActivity(PictureViewerActivity.class,
				new Intent().putExtra("imgPath", picture.getPath()).putExtra("isBigImage", true)).setup().get());
		assertBackOnTop(viewer.findViewById(R.id.mBack));
		assertTrue(viewer.findViewById(R.id.showImg).getHeight() > 300);
	}

	@Test
	public void myFilesShowsItsTitleAndTabsAboveTheList() throws Exception {
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup().get();
		// Position 5 of the chat's tool panel starts the intent that MyFileActivity is built from
		// below.
		chat.toolView.onItemClick(null, null, 5, 5);
		Activity files = AppStartTest.show(Robolectric.buildActivity(MyFileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get());
		TextView title = files.findViewById(R.id.tv_title);
		assertEquals(files.getString(R.string.file_intro), title.getText().toString());
		View back = files.findViewById(R.id.btn_back);
		assertBackOnTop(back);
		assertEquals(top(back) + back.getHeight() / 2, top(title) + title.getHeight() / 2, 2);
		View all = files.findViewById(R.id.btn_file_operation_all);
		View local = files.findViewById(R.id.btn_file_operation_local);
		View cloud = files.findViewById(R.id.btn_file_operation_cloud);
		// The three tabs share a top edge and run all, local, cloud from left to right.
		assertTrue(top(all) == top(local) && top(local) == top(cloud) && left(all) < left(local) && left(local) < left(cloud));
		View list = files.findViewById(R.id.file_fragment_container);
		// The list starts within the first 150 pixels and is taller than 250, so the title and
		// tabs above it stay compact.
		assertTrue(top(list) < 150 && list.getHeight() > 250);
	}

	@Test
	public void messageSearchRowIsOnTopAndResultsTakeTheRest() throws Exception {
		Activity search = AppStartTest.show(Robolectric.buildActivity(ConversationMessageSearchActivity.class).setup().get());
		View edit = search.findViewById(R.id.content_edit);
		View del = search.findViewById(R.id.del);
		View cancel = search.findViewById(R.id.btn_cancel);
		assertTrue(edit.isShown() && del.isShown() && cancel.isShown() && ((ImageView) del).getDrawable() != null);
		assertTrue(top(edit) < 100 && left(edit) < left(del) && left(del) < left(cancel));
		// The edit field and 取消 share a row, with centres within four pixels.
		assertEquals(top(edit) + edit.getHeight() / 2, top(cancel) + cancel.getHeight() / 2, 4);
		assertTrue(!search.findViewById(R.id.btn_back).isShown());
		View results = search.findViewById(R.id.pingyin_lv_search);
		assertTrue(top(results) < 150 && results.getHeight() > 250);
	}

	@Test
	public void redEnvelopeScreensShowBackTabsAndLists() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			// The receiver's registration response is kept whole: its userId addresses the
			// envelope, and the same text later serves as his saved login.
			String receiver = server.register("13900000282", "小孙");
			server.signIn("13900000281", "小钱");
			Activity home = AppStartTest.show(Robolectric.buildActivity(RedEnvelopeSendActivity.class).setup().get());
			assertBackOnTop(home.findViewById(R.id.messageBack));

			home.findViewById(R.id.bt_myredenvelope).performClick();
			// bt_myredenvelope opens a popup, and its btn_send starts the records screen. That
			// intent is read from home once the looper has run.
			PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.btn_send).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Activity sent = AppStartTest.show(Robolectric.buildActivity(RedEnvelopeSendReceiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
			View back = sent.findViewById(R.id.btn_back);
			assertBackOnTop(back);
			assertEquals(top(back) + back.getHeight() / 2, top(sent.findViewById(R.id.tv_title)) + sent.findViewById(R.id.tv_title).getHeight() / 2, 2);
			View received = sent.findViewById(R.id.btn_receive);
			assertEquals(top(received), top(sent.findViewById(R.id.btn_send)));
			assertReachable(sent.findViewById(R.id.tv_send_cnt));
			assertTrue(sent.findViewById(R.id.list_send_red_bag).getHeight() > 150);

			// an envelope sent to 小孙, opened by him: the sender's name beside his picture, the way to his own records
			SendRedEnvelopeRequest.RangInfo to = new SendRedEnvelopeRequest.RangInfo();
			to.setrcvUAId(JsonParser.parseString(receiver).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong());
			// A one-element array lets the receiver write the id that the await lambda reads,
			// since both need an effectively final reference.
			int[] rpId = new int[1];
			LocalBroadcastManager.getInstance(App.appContext).registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					rpId[0] = intent.getIntExtra("rpId", 0);
				}
			}, new IntentFilter("6657"));
			ChatOperationController.getInstance().sendRedEnvelope(new RedEnvelope.RedEnvelopeSendArgument(1, 2, 300, 1, "恭喜发财", to));
			// Sending completes asynchronously, so the test polls until a non-zero id has come
			// back.
			ScreenTestServer.await(() -> rpId[0] != 0);
			// The session switches to the receiver before the query. His login is saved, the
			// crypto controller is cleared and the database is reopened under his id, so the query
			// screen runs as him.
			AppPreferences.saveLoginResponse(receiver);
			CryptoController.setInstance(null);
			WiDbHelperMgr.getInstance().initDb(String.valueOf(UserSession.getUAId()), "");
			Activity detail = Robolectric.buildActivity(RedEnvelopeQueryActivity.class,
					new Intent().putExtra(RedEnvelopeQueryActivity.EXTRA_RED_BAG_ID, rpId[0])).setup().get();
			// The query screen fills the sender's name from the server, so it is awaited before
			// drawing.
			ScreenTestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_sender_name)).getText().length() > 0);
			AppStartTest.show(detail);
			assertBackOnTop(detail.findViewById(R.id.redenvelope_query_back));
			View head = detail.findViewById(R.id.img_head);
			View name = detail.findViewById(R.id.tv_sender_name);
			// Head and name centres lie within two pixels, and the name starts at or right of the
			// head's right edge.
			assertEquals(top(head) + head.getHeight() / 2, top(name) + name.getHeight() / 2, 2);
			assertTrue(left(name) >= left(head) + head.getWidth());
			assertReachable(detail.findViewById(R.id.tv_amount_money));
			assertReachable(detail.findViewById(R.id.tv_see_myredenvelope));
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running.
			server.stop();
		}
	}
}
