/*
 * Robolectric tests cover sending files into a one-to-one chat and the burn-after-reading picture
 * viewer. sendFile opens "my files" from the chat's plus menu and uses fileRow to find a named
 * file in the first group of a tab's time list. It selects and sends that file, confirms in a
 * popup, then advances the main looper so the chat's delayed send reaches its message list. The
 * burn tests write a small PNG and open FireImgActivity with a countdown, then check that it
 * counts down, broadcasts the burn and finishes, or that it closes when the chat gets a revoke.
 * Every test starts from a saved login for user 7, and each chat is paused, stopped and destroyed
 * in a finally block.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Sending a local or a collected file from "my files" into the chat; the burn-after-reading picture, its countdown and revoke. */
@RunWith(RobolectricTestRunner.class)
public class FileAndBurnScreensTest {

	@Before
	public void setUp() {
		// The saved login is user 7; the chat below is opened with conversation 8, and the burn
		// message goes from 8 to 7, so it belongs to that chat.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	private static ActivityController<MessageDetailActivity> chat() {
		// Opens a fully set up one-to-one chat with conversation 8; callers must destroy it so its
		// receivers stop.
		return Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L)).setup();
	}

	/** The row of this week's group that shows name, or null. */
	private static View fileRow(ExpandableListView byTime, String name) {
		ExpandableListAdapter a = byTime.getExpandableListAdapter();
		// Looks only in group 0; a missing adapter or no groups gives null, which the caller's
		// wait treats as not yet listed. Each child view is built fresh, with no convertView, and
		// matched by its file name.
		for (int i = 0; a != null && a.getGroupCount() > 0 && i < a.getChildrenCount(0); i++) {
			View row = a.getChildView(0, i, false, null, byTime);
			if (name.equals(((TextView) row.findViewById(R.id.tv_file_name)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Opens "my files" from the chat's plus menu (its last tool), picks the named file of a tab and sends it. */
	private static void sendFile(MessageDetailActivity chat, int tab, String tag, String name) throws Exception {
		// Position 5 of the tool grid is taken as its last tool; the id argument is also 5.
		chat.toolView.onItemClick(null, null, 5, 5);
		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		files.findViewById(tab).performClick();
		// Idling lets the tab switch commit its fragment before the fragment is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		final ExpandableListView byTime = files.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.list_file_time);
		// the local tab lists a folder that other tests (in other processes too) write into
		ScreenTestServer.await(() -> fileRow(byTime, name) != null);
		fileRow(byTime, name).findViewById(R.id.layout_file_child_item).performClick();
		files.findViewById(R.id.btn_file_operation_send).performClick();
		// Sending asks for confirmation in a popup window; its OK is clicked and the looper idled,
		// after which the file screen must be finishing.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(files.isFinishing());
		// the chat sends it half a second after the broadcast
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The chat must then hold exactly one message, the sent file.
		ScreenTestServer.await(() -> chat.messages.size() == 1);
	}

	@Test
	public void localFileChosenInMyFilesIsSentToTheChat() throws Exception {
		// The file is written into the folder that the local tab lists.
		File file = new File(CacheDirs.LOCAL_FILE_DIR, "plan.txt");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("plan".getBytes());
		}
		ActivityController<MessageDetailActivity> screen = chat();
		try {
			sendFile(screen.get(), R.id.btn_file_operation_local, "localfile", "plan.txt");
			// A sent file is expected to have content type 4, and its content must include the
			// file name.
			assertEquals(4, screen.get().messages.get(0).getMessageContentType());
			assertTrue(screen.get().messages.get(0).getMessageContent().contains("plan.txt"));
		} finally {
			// its receivers go with it (the burn tests' position is not in this chat)
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void collectedFileChosenInTheCloudTabIsSentToTheChat() throws Exception {
		ScreenTestServer server = new ScreenTestServer();
		try {
			server.signIn("13900000071", "小钱");
			CryptoController.setInstance(null);
			CollectFileRequest.FileInfo saved = new CollectFileRequest.FileInfo();
			saved.setUrl("f-77");
			saved.setfName("report.doc");
			saved.setfSize(2048);
			// cTime is in seconds and set to now, so the file falls in the first time group, which
			// fileRow searches.
			saved.setcTime(System.currentTimeMillis() / 1000);
			// Collected under the signed-in user's id so that the cloud tab lists it.
			ChatOperationController.getInstance().collectFile(UserManager.getInstance().getCurrentUserId(), saved);
			ActivityController<MessageDetailActivity> screen = chat();
			try {
				sendFile(screen.get(), R.id.btn_file_operation_cloud, "cloudfile", "report.doc");
				assertTrue(screen.get().messages.get(0).getMessageContent().contains("report.doc"));
			} finally {
				screen.pause().stop().destroy();
			}
		} finally {
			server.stop();
		}
	}

	private FireImgActivity openFireImage(int seconds) throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fire.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// An 8 by 8 PNG is written for the viewer to load.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// position 3 must come back unchanged in the burn broadcast.
		Intent intent = new Intent().putExtra("conversationId", 8L).putExtra("msgId", "m1").putExtra("fireCountTime", seconds)
				.putExtra("imgPath", png.getPath()).putExtra("isBigImage", true).putExtra("position", 3);
		return Robolectric.buildActivity(FireImgActivity.class, intent).setup().get();
	}

	@Test
	public void burnPictureCountsDownAndReportsItBurnt() throws Exception {
		final Intent[] report = new Intent[1];
		// The receiver stores the last broadcast in a one-element array, since the anonymous class
		// cannot assign a local variable.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				report[0] = intent;
			}
		}, new IntentFilter("com.melmetec.thcat.update.fire.img.broadcast"));
		FireImgActivity fire = openFireImage(3);
		// With 3 seconds to burn, the shown count must be 1 after 1.6 s of looper time; after 2
		// more seconds, 3.6 s in total, the viewer must be finishing and have broadcast count 0
		// for position 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals("1", ((TextView) fire.findViewById(R.id.mFireTime)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(fire.isFinishing());
		assertEquals(3, report[0].getIntExtra("position", 0));
		assertEquals(0, report[0].getIntExtra("fireCountTime", -1));
	}

	@Test
	public void burnPictureOpensFromTheChatAndClosesWhenThePeerRevokesIt() throws Exception {
		ActivityController<MessageDetailActivity> screen = chat();
		try {
			burnPictureClosesWhenRevoked(screen.get());
		} finally {
			screen.pause().stop().destroy();
		}
	}

	/**
	 * Builds an incoming burn picture from 8 to 7 with a 5 s read time, hands it to the chat,
	 * opens it from its row, then sends a revoke for msgId f1 and expects the opened viewer to
	 * finish.
	 */
	private static void burnPictureClosesWhenRevoked(MessageDetailActivity chat) throws Exception {
		ChatMessage fire = new ChatMessage();
		fire.setRet("0");
		fire.setMsgId("f1");
		fire.setSenderID(8);
		fire.setReceiverID(7);
		fire.setMessageContentType(1);
		fire.setMessageContent("{\"fileName\":\"fire.png\"}");
		fire.setEncryptMethod(4);
		fire.setFireReadTime(5);
		fire.setFileUrl("file1");
		chat.handleMessage(fire);
		ScreenTestServer.await(() -> chat.messages.size() == 1);
		ListView list = chat.findViewById(R.id.lvMessageDetail);
		// The row is built straight from the adapter and its left-side picture clicked; the
		// started intent must target FireImgActivity and carry the message's 5 s read time.
		chat.adapter.getView(0, null, list).findViewById(R.id.left_static_img).performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(FireImgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(5, open.getIntExtra("fireCountTime", 0));
		FireImgActivity viewer = Robolectric.buildActivity(FireImgActivity.class, open).setup().get();
		// The revoke carries the same msgId f1; idling the looper delivers it before the check.
		chat.handleMessage(new ReceiveMsgStatusChange("f1", MessageStatus.REVOKE, null, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(viewer.isFinishing());
	}
}
