/*
 * Exercises the per-user database that the manager opens once a login reply is handled: its schema
 * and key, a copy out to external storage and back, deletion of every file, and two threads
 * writing at once. The static helpers fresh and login are shared with other tests. fresh gives a
 * new manager. login seeds the device id, last account and saved login reply, then handles a
 * successful reply for the given user id. Each test gets its manager in setUp and closes the
 * database in the teardown.
 */
package com.melmetec.tchat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import com.melmetec.tchat.message.bean.KeyInfo;
import com.melmetec.tchat.message.user.LoginResult;
import com.melmetec.tchat.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The per-user store as the login reply opens it: schema, key, export/import to the SD card, wipe.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDbStoreTest {

	private WiDbHelperMgr mgr;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		mgr = fresh();
	}

	@After
	public void close() {
		mgr.closeDb();
	}

	/** A manager for this test's application: the singleton outlives Robolectric's per-test app. */
	public static WiDbHelperMgr fresh() throws Exception {
		// Setting the private static field to null makes getInstance construct a new manager
		// instead of returning the one left by an earlier test.
		Field instance = WiDbHelperMgr.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return WiDbHelperMgr.getInstance();
	}

	/**
	 * The login reply 5124 after the login screen has stored the account's login (user id uaid, which
	 * the messages also use as their company id) on a device with an id.
	 */
	public static void login(long uaid) {
		// The reply's userId is set to the same uaid as the LoginResult below, so the stored login
		// and the handled reply agree.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		AppPreferences.setLastAccount("13800000000");
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":" + uaid + ",\"nickName\":\"韩梅梅\"}}");
		LoginResult result = new LoginResult();
		result.setRet("0");
		result.setUAId(uaid);
		result.handleMessage();
	}

	/**
	 * Counts every row with a full query and closes the cursor so the helper is not left holding
	 * it.
	 */
	private int count(String table) {
		Cursor c = mgr.getDbHelper().query(table, null, null, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Login opens <databases>/<uaid>.db with the 33 tables, keyed: another key cannot read it; temp.db goes. */
	@Test
	public void loginOpensKeyedUserDb() {
		// Touching the database before any login opens temp.db, so the test can show that the
		// login removes it.
		mgr.getDbHelper().getWritableDatabase();
		assertTrue(context.getDatabasePath("temp.db").exists());
		login(1001);
		assertTrue(mgr.isInited());
		assertEquals("1001", mgr.getDbHelper().getDbName());
		assertFalse(context.getDatabasePath("temp.db").exists());
		Cursor c = mgr.getDbHelper().rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'table%'", null);
		assertEquals(33, c.getCount());
		c.close();
		mgr.closeDb();
		// Under a different key the same file yields a null query rather than rows, which is how
		// the test tells that the file is keyed.
		assertNull(new WiDbHelper(context, "1001", 1, "other key").query("table_messages", null, null, null,
				null, null, null));
	}

	/** The export is a copy the import brings back; clearAllDbFiles then removes every database file. */
	@Test
	public void exportImportAndWipe() {
		login(1002);
		KeyInfo key = new KeyInfo();
		key.setKeyId(7);
		key.setPrivateKey("it's a key");
		ArrayList<KeyInfo> keys = new ArrayList<KeyInfo>();
		keys.add(key);
		assertTrue(mgr.getKeyInfoDao().saveKeys(keys));
		// The export returns the copy's path. The key row deleted next is then gone from the live
		// file but kept in the copy.
		assertTrue(new File(mgr.exportDbToSdcard()).exists());
		mgr.getDbHelper().deleteRows("table_accessKey", null, null);
		assertEquals(0, count("table_accessKey"));
		// After the import the database is closed and login is run again to reopen it before key 7
		// is read back.
		assertTrue(new File(mgr.importDbFromSdcard()).exists());
		mgr.closeDb();
		login(1002);
		assertEquals("it's a key", mgr.getKeyInfoDao().getKeyValue(7));
		mgr.closeDb();
		// Closing first leaves no open handle while clearAllDbFiles deletes the files.
		mgr.clearAllDbFiles();
		assertFalse(context.getDatabasePath("1002.db").exists());
	}

	/**
	 * A friend accepted (the helper's synchronized updateRecord) while another thread saves keys in its
	 * transaction (begun, then written through the helper, whose lock the accept holds): both finish.
	 */
	@Test
	public void friendAcceptedWhileKeysAreSaved() throws Exception {
		login(1003);
		final WiDbHelper db = mgr.getDbHelper();
		ContentValues friend = new ContentValues();
		friend.put("senderId", 2002);
		friend.put("ext0", 1003);
		db.insert("table_new_friend", friend);
		final CountDownLatch begun = new CountDownLatch(1);
		final CountDownLatch go = new CountDownLatch(1);
		// The saver opens its transaction, signals begun, then waits for go before writing, so the
		// accept starts while the transaction is open.
		Thread saver = new Thread(() -> {
			db.beginTransaction(); // as saveKeys does
			begun.countDown();
			try {
				go.await();
			} catch (InterruptedException e) {
				return;
			}
			ContentValues key = new ContentValues();
			key.put("keyId", 7);
			key.put("privateKey", "k7");
			db.insert("table_accessKey", key);
			db.commitTransaction();
		});
		Thread accept = new Thread(() -> mgr.getNewFriendDao().setFriendAdded("2002", "1003"));
		// Daemon threads cannot keep the test JVM alive if one stays blocked.
		saver.setDaemon(true);
		accept.setDaemon(true);
		saver.start();
		begun.await();
		accept.start();
		// Waits until the accept thread is blocked or finished, so the saver's write comes while
		// the accept holds or waits on the helper's lock.
		while (accept.getState() != Thread.State.WAITING && accept.getState() != Thread.State.TIMED_WAITING
				&& accept.getState() != Thread.State.TERMINATED) {
			Thread.sleep(5);
		}
		go.countDown();
		// Bounded joins turn a thread that never finishes into a failed assertion rather than a
		// hung run.
		saver.join(5000);
		accept.join(5000);
		assertFalse("store deadlocked", saver.isAlive() || accept.isAlive());
		assertEquals("k7", mgr.getKeyInfoDao().getKeyValue(7));
		assertEquals("FA", mgr.getNewFriendDao().getNewFriends("1003").get(0).getFlag());
	}
}
