/*
 * Drives the files screen, the contact picker and the contacts tab's groups page against a local
 * test server, logged in as a fresh account. The all-files tab goes up one folder per back press,
 * the local tab puts a newly written file in its first time group, and the picker's first entry
 * opens group selection. The groups page downloads groups when its empty text is tapped, opens a
 * group's chat, drops a group the user left, and offers a retry after a failed download.
 * groupWithMe makes another user create a group with the test account in it on the server, and
 * groupsPage opens the page that lists it.
 */
package com.melmetec.tchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.bean.MyLocalFileInfo;
import com.melmetec.tchat.view.FileLayout;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchats.GroupInfoActivity;
import com.melmetec.tchats.GroupListActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.MyFileActivity;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.ss.SsTestServer;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** My files, the contact picker and the groups page (open a chat, leave a group, retry a failed download). */
@RunWith(RobolectricTestRunner.class)
public class FragmentScreensTest {
	private SsTestServer server;
	/**
	 * The raw login reply. SsTestServer.userId reads the numeric id from it.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		me = server.loginAs("13800000081", "小杨");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void allFilesBackGoesUpOneFolder() throws Exception {
		// A folder in external storage gives the all-files list at least one row to enter.
		new File(android.os.Environment.getExternalStorageDirectory(), "docs").mkdirs();
		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		FileAllFragment all = (FileAllFragment) files.getSupportFragmentManager().findFragmentByTag("allfile");
		final ListView folder = (ListView) ((FileLayout) all.getView().findViewById(R.id.file_search)).getChildAt(0);
		SsTestServer.await(() -> folder.getAdapter() != null && folder.getAdapter().getCount() > 0);
		// At the root no back press is handled. After entering a folder the first press goes up
		// and returns true, and the second finds the root again and returns false.
		assertFalse(all.isBackHandled());
		folder.performItemClick(null, 0, 0);
		assertTrue(all.isBackHandled());
		assertFalse(all.isBackHandled());
	}

	@Test
	public void localFilesAreGroupedByTime() throws Exception {
		// The file is written before the screen opens, so the local tab's first scan finds it.
		new File(CacheDirs.LOCAL_FILE_DIR).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(CacheDirs.LOCAL_FILE_DIR, "note.txt"))) {
			out.write("hi".getBytes());
		}
		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		files.findViewById(R.id.btn_file_operation_local).performClick();
		// Idling runs the fragment switch queued by the local button, so the localfile tag can be
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		FileLocalFragment local = (FileLocalFragment) files.getSupportFragmentManager().findFragmentByTag("localfile");
		final ExpandableListView byTime = (ExpandableListView) local.getView().findViewById(R.id.list_file_time);
		SsTestServer.await(() -> byTime.getExpandableListAdapter() != null);
		// the files folder is shared with other tests: the file just written is in this week's group
		boolean found = false;
		// Each child of group 0 is checked by name rather than by count.
		for (int i = 0; i < byTime.getExpandableListAdapter().getChildrenCount(0); i++) {
			found |= "note.txt".equals(((MyLocalFileInfo) byTime.getExpandableListAdapter().getChild(0, i)).getfName());
		}
		assertTrue(found);
	}

	@Test
	public void pickerGroupEntryOpensGroupSelection() {
		SelectContactWithOrgListActivity picker = Robolectric.buildActivity(SelectContactWithOrgListActivity.class,
				new Intent().putExtra("from_key", 4).putExtra("communicate", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SelectContactWithOrgListFragment f = (SelectContactWithOrgListFragment) picker.getSupportFragmentManager()
				.findFragmentByTag("selectContactFragment");
		// Calls the fragment's click handler for position 0 with no views. The picker must then
		// have started GroupListActivity for a result, with selectGroup set.
		f.onContactItemClick(null, null, 0, 0);
		Intent groups = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
		assertTrue(groups.getBooleanExtra("selectGroup", false));
	}

	/** Opens the contacts tab's groups page of a new main screen; its empty text downloads the groups. */
	private ContactGroupFragment groupsPage(ActivityController<SsMainActivity> main) throws Exception {
		((android.view.ViewGroup) main.get().findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SsContactFragment contacts = (SsContactFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
		final ContactGroupFragment groups = (ContactGroupFragment) contacts.fragments.get(1);
		// the database's groups are shown (or the empty text)
		SsTestServer.await(() -> groups.getView() != null && (groups.groups.size() > 0 || groups.noContentText.getText().length() > 0));
		return groups;
	}

	/**
	 * The owner creates a type 1 group listing the test account's id through the server's group
	 * API, so the test account becomes a member without the app acting.
	 */
	private void groupWithMe(String owner) throws Exception {
		JsonObject create = new JsonObject();
		create.addProperty("id", String.valueOf(SsTestServer.userId(me)));
		create.addProperty("type", 1);
		server.postAs(owner, "HealthComm/group/createGroup", create);
	}

	@Test
	public void groupsPageLoadsGroupsFromServerAndOpensChat() throws Exception {
		String other = server.register("13800000082", "老秦");
		// The other user is made a friend first, then creates the group with the test account in
		// it.
		server.makeFriends(me, other);
		groupWithMe(other);
		ActivityController<SsMainActivity> main = Robolectric.buildActivity(SsMainActivity.class).setup();
		final ContactGroupFragment groups = groupsPage(main);
		// Tapping the empty text starts the download, after which exactly the one group must be
		// listed.
		groups.noContentText.performClick();
		SsTestServer.await(() -> groups.groups.size() == 1);
		ListView list = (ListView) groups.getView().findViewById(R.id.mListView);
		// the group is the first row after the list's headers
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		Intent chat = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with the group's id as its conversionId.
		assertEquals(groups.groups.get(0).getgId(), chat.getLongExtra("conversionId", 0));

		// 退出群 on the group's info page: back on the groups page the group is gone
		main.pause();
		final GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, chat).setup().get();
		info.findViewById(R.id.btn_exit_group).performClick();
		// Leaving the group asks for confirmation in a dialog, and the info page finishing marks
		// the exit as done.
		ShadowDialog.getLatestDialog().findViewById(R.id.rOk).performClick();
		SsTestServer.await(info::isFinishing);
		main.resume();
		SsTestServer.await(() -> groups.groups.isEmpty());
	}

	@Test
	public void failedGroupDownloadOffersRetry() throws Exception {
		String other = server.register("13800000083", "老韩");
		server.makeFriends(me, other);
		groupWithMe(other);
		final ContactGroupFragment groups = groupsPage(Robolectric.buildActivity(SsMainActivity.class).setup());
		// The working base URL is kept so it can be put back. Port 1 on the local host is expected
		// to refuse the connection, which makes the download fail.
		String url = SsHttpManagerConstants.baseUrl;
		SsHttpManagerConstants.baseUrl = "http://127.0.0.1:1/";
		groups.noContentText.performClick();
		// After the failure the empty text shows the down_load_group_fail string and stays
		// clickable, so it can be tapped again.
		SsTestServer.await(() -> groups.getString(R.string.down_load_group_fail).equals(groups.noContentText.getText().toString()));
		assertTrue(groups.noContentText.isClickable());
		// With the address restored, the second tap loads the one group.
		SsHttpManagerConstants.baseUrl = url;
		groups.noContentText.performClick();
		SsTestServer.await(() -> groups.groups.size() == 1);
	}
}
