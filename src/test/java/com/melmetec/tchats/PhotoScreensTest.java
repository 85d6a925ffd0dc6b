/*
 * Drives the picture screens end to end: picking from albums via the chat's "+" menu, the viewer
 * opened from a chat picture with save, forward and all pictures, and the avatar pick and crop
 * from the profile. Pictures is registered under MediaStore.AUTHORITY and answers the app's image
 * queries from an in-memory table. Each test adds a.png in DCIM/Camera and b.png in Pictures to
 * it. Screens are started through start and next, which keep their ActivityControllers.
 * closeFinished and tearDown can then destroy finished screens the way the system would. Each
 * setUp also moves the clock a further minute to get past the app's guard against fast taps.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.ImageContent;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Pictures: the picker with its albums, the viewer, all pictures of a conversation, the avatar crop. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
	/** The device's picture store: rows the test inserts, read with the app's own selection and order. */
	public static class Pictures extends ContentProvider {
		/**
		 * In-memory database, so each new Pictures instance starts with an empty table.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// The columns the picture store keeps: the path, mime type and the two dates the test
			// writes.
			db.execSQL("create table images(_id integer primary key, _data text, mime_type text, date_added integer, date_modified integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is ignored, so every image uri reads the same table. The app's projection,
			// selection and order run as SQL against these columns, and naming any other column
			// fails.
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row's id is appended to the uri, as the resolver's insert returns.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Static, so it keeps counting across the tests of this class. That gives each test a larger
	 * clock advance than the one before.
	 */
	private static int testsRun;

	@Before
	public void setUp() throws Exception {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		// External storage is marked mounted before pictures are written there and the app checks
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each test gets a fresh provider with an empty table before the two pictures are added.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// a.png gets date 1 and b.png date 2. The preview test shows b.png first in the latest
		// album.
		addPicture("DCIM/Camera/a.png", 1);
		addPicture("Pictures/b.png", 2);
		// the app's guard against fast taps keeps its last tap across tests, while the clock starts anew
		ShadowSystemClock.advanceBy(Duration.ofMinutes(++testsRun));
	}

	/** Writes a real picture and records it in the device's picture store. */
	private static void addPicture(String name, long added) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		// Creates the folder the first time, so the write below does not fail.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getPath());
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		v.put(MediaStore.Images.Media.DATE_ADDED, added);
		v.put(MediaStore.Images.Media.DATE_MODIFIED, added);
		// Inserted through the application's resolver, so it lands in the Pictures instance
		// registered above.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/**
	 * Every controller start makes, in order, so tearDown and closeFinished can reach them all.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** Ends this test's screens: their receivers and the app's screen stack outlive a test. */
	@After
	public void tearDown() {
		for (ActivityController<?> c : screens) {
			// Screens already destroyed by closeFinished are skipped, so none is destroyed twice.
			if (!c.get().isDestroyed()) {
				c.destroy();
			}
		}
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the screen through create, start and resume, as a launch would.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		// A screen that finished when this one started is destroyed now, as the system would once
		// the new screen is up.
		closeFinished();
		return c.get();
	}

	/** Starts the screen that from started, as the system would. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent. A call that finds none returns null and
		// fails below.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A wrong target fails here with both class names, not later on a bad cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Destroys the screens that finished, as the system does. */
	private void closeFinished() {
		for (ActivityController<?> c : screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.destroy();
			}
		}
	}

	/** The chat's "+" menu → pictures → the album list → the album at position. */
	private PhotoGridViewActivity pickFromAlbum(MessageDetailActivity chat, int position) {
		// The chat's tool item at position 0 opens the menu in which R.id.three starts picking.
		chat.toolView.performItemClick(null, 0, 0);
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.three).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Picking first opens a grid screen, which itself starts the album list.
		PhotoGridViewActivity latest = next(chat, PhotoGridViewActivity.class);
		PhotoDirectoryListActivity albums = next(latest, PhotoDirectoryListActivity.class);
		ListView list = albums.findViewById(R.id.select_img_listView);
		// The album list has three rows for the two pictures of setUp. Position 0 leads to a grid
		// holding both, and position 2 to one holding a single picture.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(position);
		return next(albums, PhotoGridViewActivity.class);
	}

	/** An album opened while the device's picture store lists no pictures still shows the album's files. */
	@Test
	public void albumOpensWhenThePictureStoreIsEmpty() throws Exception {
		// Setting up the provider again replaces it with a fresh one whose table is empty, while
		// a.png and b.png stay on disk.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The extras open the DCIM/Camera folder directly, without the picker before it.
		PhotoGridViewActivity album = start(PhotoGridViewActivity.class, new Intent().putExtra("code", 100)
				.putExtra("folderPath", camera.getPath()).putExtra("isShowSelect", true).putExtra("chatMessageComeOn", true));
		// The one file in the folder is listed even though the store has no rows.
		assertEquals(1, album.adapter.getCount());
	}

	/** Picker from the chat's "+" menu → albums → one folder → pick a picture → it goes into the chat. */
	@Test
	public void chatSendsAPicturePickedFromAnAlbum() throws Exception {
		MessageDetailActivity chat = openChat();
		PhotoGridViewActivity folder = pickFromAlbum(chat, 2);
		GridView grid = folder.findViewById(R.id.photo_wall_grid);
		// populateItems builds the grid's child views, so getChildAt can reach the checkboxes.
		shadowOf(grid).populateItems();
		assertEquals(1, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.photo_wall_item_cb).performClick();
		folder.findViewById(R.id.send).performClick();
		// Sending finishes the grid screen at once. The message itself is sent later.
		assertTrue(folder.isFinishing());

		// 800 ms of main-looper time lets the delayed send run before the wait for the message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		ScreenTestServer.await(() -> chat.messages.size() == 1);
		assertEquals(1, chat.messages.get(0).getMessageContentType());
		// The message content is ImageContent JSON. Its file name must point at a written,
		// non-empty file.
		ImageContent sent = (ImageContent) WiJsonTools.json2BeanObject(chat.messages.get(0).getMessageContent(), ImageContent.class);
		assertTrue(new File(sent.getFileName()).length() > 0);
	}

	/** Two pictures picked together go out as two messages, each with its own file. */
	@Test
	public void twoPicturesPickedTogetherKeepTheirOwnFiles() throws Exception {
		MessageDetailActivity chat = openChat();
		PhotoGridViewActivity latest = pickFromAlbum(chat, 0);
		GridView grid = latest.findViewById(R.id.photo_wall_grid);
		shadowOf(grid).populateItems();
		grid.getChildAt(0).findViewById(R.id.photo_wall_item_cb).performClick();
		grid.getChildAt(1).findViewById(R.id.photo_wall_item_cb).performClick();
		latest.findViewById(R.id.send).performClick();
		// The finished picker screens are destroyed before the messages are read.
		closeFinished();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		ScreenTestServer.await(() -> chat.messages.size() == 2);
		String first = ((ImageContent) WiJsonTools.json2BeanObject(chat.messages.get(0).getMessageContent(), ImageContent.class)).getFileName();
		String second = ((ImageContent) WiJsonTools.json2BeanObject(chat.messages.get(1).getMessageContent(), ImageContent.class)).getFileName();
		// Both names appear in the failure message when they match.
		assertTrue(first + " " + second, !first.equals(second));
	}

	/** Both pictures picked in the latest album, previewed, the first unpicked and "original" on: the other goes unchanged. */
	@Test
	public void previewUnpicksOneAndSendsTheOtherAsOriginal() throws Exception {
		MessageDetailActivity chat = openChat();
		PhotoGridViewActivity latest = pickFromAlbum(chat, 0);
		GridView grid = latest.findViewById(R.id.photo_wall_grid);
		shadowOf(grid).populateItems();
		grid.getChildAt(0).findViewById(R.id.photo_wall_item_cb).performClick();
		grid.getChildAt(1).findViewById(R.id.photo_wall_item_cb).performClick();
		// The send label counts the picked pictures: two after two checks.
		assertEquals("发送(2)", ((TextView) latest.findViewById(R.id.send)).getText().toString());
		latest.findViewById(R.id.preview).performClick();

		PhotoDetailActivity preview = next(latest, PhotoDetailActivity.class);
		// The preview opens at the first of the two picked pictures.
		assertEquals("1/2", ((TextView) preview.findViewById(R.id.indicator)).getText().toString());
		// Unpicks the first picture, then turns "original" on.
		preview.findViewById(R.id.selectimage).performClick();
		preview.findViewById(R.id.sourceimage).performClick();
		TextView send = preview.findViewById(R.id.sendbutton);
		// One of the two is still picked, so the label reads 1/2.
		assertEquals("发送(1/2)", send.getText().toString());
		send.performClick();
		// A send from the preview also finishes the grid screen that opened it.
		assertTrue(latest.isFinishing());
		closeFinished();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		ScreenTestServer.await(() -> chat.messages.size() == 1);
		ImageContent sent = (ImageContent) WiJsonTools.json2BeanObject(chat.messages.get(0).getMessageContent(), ImageContent.class);
		// The first picture shown was b.png, so the one left is a.png. With "original" on, its
		// file name is the picture's own path.
		assertTrue(sent.getFileName().endsWith("DCIM/Camera/a.png"));
	}

	/** A chat of conversation 8 where a picture was just sent and kept in the history. */
	private MessageDetailActivity chatWithAPicture() throws Exception {
		MessageDetailActivity chat = openChat();
		// Sent with type 1, the same type the album send test finds on its message.
		chat.sendContent(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png").getPath(), 1, false, "");
		ScreenTestServer.await(() -> chat.adapter != null && chat.adapter.getCount() == 1);
		// kept in the history as ChatMessageService.saveMessageToDB does once the message leaves
		WiDbHelperMgr.getInstance().getChatMessageDao().saveMessage(chat.messages.get(0));
		return chat;
	}

	/**
	 * Conversation 8 unless a test sets another before opening the chat. The delete test reads
	 * conversation 8 back.
	 */
	private long peer = 8;

	private MessageDetailActivity openChat() {
		return start(MessageDetailActivity.class, new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", peer));
	}

	/** Opens the viewer by tapping the picture in the chat. */
	private PhotoDetailActivity openViewer(MessageDetailActivity chat) {
		// getView with a null convertView builds a fresh row for the only message.
		View row = chat.adapter.getView(0, null, chat.listView);
		row.findViewById(R.id.right_static_img).performClick();
		return next(chat, PhotoDetailActivity.class);
	}

	private static void longPress(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** Viewer from a chat picture: a long press offers save (into the saved-pictures folder) and forward. */
	@Test
	public void chatPictureViewerSavesAndForwards() throws Exception {
		PhotoDetailActivity viewer = openViewer(chatWithAPicture());
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
		ImageView image = viewer.findViewById(R.id.image);
		// the 80×60 picture shows at its own size (it fits the screen)
		ScreenTestServer.await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 80);
		assertTrue(image.isShown());
		longPress(image);
		// The tag is read after the long press and holds the path of the shown file. Save and
		// forward both use it.
		String shown = (String) image.getTag();
		// R.id.three in the viewer's menu saves, and R.id.one forwards.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.three).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The save must produce a non-empty file in CacheDirs.savedImageDir with the shown file's
		// name.
		assertTrue(new File(CacheDirs.savedImageDir, new File(shown).getName()).length() > 0);

		longPress(image);
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent forward = shadowOf(viewer).getNextStartedActivity();
		assertEquals(SelectContactWithOrgListActivity.class.getName(), forward.getComponent().getClassName());
		// The forward carries the shown file's path as its content.
		assertEquals(shown, forward.getStringExtra("forward_msg_content"));
	}

	/** Viewer → 转发 → the picker → the friend → OK: the chat's own row marks the picture forwarded today. */
	@Test
	public void viewerForwardIsMarkedWithToday() throws Exception {
		peer = 9; // a conversation of its own: the history outlives the test
		GetFriendListResponse.FriendListItem friend = new GetFriendListResponse.FriendListItem();
		friend.setUserId(9);
		friend.setNickName("小张");
		// User 7's friend list gets friend 9, so the contact picker has a contact to choose.
		WiDbHelperMgr.getInstance().getContactDao().saveFriendList(7, List.of(friend));
		PhotoDetailActivity viewer = openViewer(chatWithAPicture());
		longPress(viewer.findViewById(R.id.image));
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SelectContactWithOrgListActivity picker = next(viewer, SelectContactWithOrgListActivity.class);
		ListView contacts = picker.findViewById(R.id.listview_contact_select);
		// The picker fills its list asynchronously, so the test waits for rows.
		ScreenTestServer.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			// Only rows whose item is a ContactBaseInfor are clicked; rows of other kinds are
			// skipped.
			if (contacts.getAdapter().getItem(i) instanceof ContactBaseInfor) {
				contacts.performItemClick(null, i, i);
			}
		}
		picker.findViewById(R.id.btn_ok).performClick();
		// OK on the picker shows a confirm popup. Its rOk sends the forward.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming opens the chat the picture went to.
		MessageDetailActivity chat = next(picker, MessageDetailActivity.class);
		// Two rows: the picture sent by chatWithAPicture and the forwarded one.
		ScreenTestServer.await(() -> chat.adapter != null && chat.adapter.getCount() == 2);
		TextView mark = chat.adapter.getView(1, null, chat.listView).findViewById(R.id.static_forward);
		// The mark must end with today's date in yyyy/MM/dd between 于 and 上传.
		assertTrue(mark.getText().toString().endsWith("于" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "上传"));
		// Friend 9 is removed again, because the database outlives the test.
		WiDbHelperMgr.getInstance().getContactDao().clearFriends(7);
	}

	/** From the viewer to all pictures of the conversation: select one and delete it from the history. */
	@Test
	public void conversationPicturesDeleteASelectedOne() throws Exception {
		PhotoDetailActivity viewer = openViewer(chatWithAPicture());
		// R.id.mLongClick in the viewer opens all pictures of the conversation.
		viewer.findViewById(R.id.mLongClick).performClick();
		PhotoExplorViewActivity all = next(viewer, PhotoExplorViewActivity.class);
		GridView grid = all.findViewById(R.id.photo_explor_grid);
		assertEquals(1, grid.getAdapter().getCount());
		all.findViewById(R.id.cancel).performClick();
		shadowOf(grid).populateItems();
		// Checks the only picture so the delete applies to it.
		grid.getChildAt(0).findViewById(R.id.photo_wall_item_cb).performClick();
		all.findViewById(R.id.del).performClick();
		// The delete empties both the grid and the stored history.
		assertEquals(0, grid.getAdapter().getCount());
		// The first page of 20 messages of conversation 8 for the current user must be empty.
		assertEquals(0, WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesByPage(UserManager.getInstance().getCurrentUserId(), 8L, 20, 0, false).size());
	}

	/** Avatar: own profile → gallery → album → tap a picture → crop → the cropped file goes back to the profile for upload. */
	@Test
	public void profilePictureIsPickedCroppedAndHandedBack() throws Exception {
		// uaId 7 is the logged-in user, so the profile is the user's own and offers the avatar
		// change.
		PersonDetailEditActivity profile = start(PersonDetailEditActivity.class, new Intent().putExtra("uaId", 7L));
		profile.findViewById(R.id.img_layout).performClick();
		// R.id.three in the profile's picture menu opens the gallery, which starts the album list
		// like the chat's picker.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.three).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PhotoGridViewActivity latest = next(profile, PhotoGridViewActivity.class);
		PhotoDirectoryListActivity albums = next(latest, PhotoDirectoryListActivity.class);
		shadowOf((ListView) albums.findViewById(R.id.select_img_listView)).performItemClick(1);
		PhotoGridViewActivity folder = next(albums, PhotoGridViewActivity.class);
		GridView grid = folder.findViewById(R.id.photo_wall_grid);
		shadowOf(grid).populateItems();
		// A tap on the photo itself, not its checkbox, goes straight to cropping and finishes the
		// grid screen.
		grid.getChildAt(0).findViewById(R.id.photo_wall_item_photo).performClick();
		HeadUploadClipActivity clip = next(folder, HeadUploadClipActivity.class);
		assertTrue(folder.isFinishing());

		final String[] cropped = new String[1];
		// Registered before the crop is confirmed, so the broadcast carrying the cropped path is
		// caught.
		LocalBroadcastManager.getInstance(clip).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				cropped[0] = intent.getStringExtra("imgPath");
			}
		}, new IntentFilter("com.melmetec.tchat.upload.image.broadCast"));
		clip.findViewById(R.id.mSuccess).performClick();
		assertTrue(clip.isFinishing());
		closeFinished();
		// LocalBroadcastManager delivers on the main looper, so this idle lets the receiver run.
		shadowOf(Looper.getMainLooper()).idle();
		// The cropped file goes into user 7's image folder.
		assertTrue(cropped[0].startsWith(CacheDirs.getUserImageDir(7)));
		assertTrue(new File(cropped[0]).length() > 0);
		// the profile uploads the cropped file
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Dialog uploading = ShadowDialog.getLatestDialog();
		assertTrue(uploading.isShowing());
		// The dialog's tip is the app's upload-wait string.
		assertEquals(profile.getString(R.string.upload_pic_please_wait), ((TextView) uploading.findViewById(R.id.tipContent)).getText().toString());
	}
}
