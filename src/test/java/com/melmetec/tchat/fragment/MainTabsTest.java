/*
 * Drives the four tabs of MainActivity under Robolectric against a local SsTestServer that already
 * has a logged-in user, clicking each tab's entries and checking which activity is launched next.
 * setUp logs in before the activity is built, and tearDown stops the server after each test. tab
 * clicks one child of the tab bar, drains the main looper and then reads whatever fragment fills
 * the content frame. nextStarted removes the next started intent from the queue, so each call uses
 * up one launch and assertions must follow the order of the clicks.
 */
package com.melmetec.tchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ChatSetingActivity;
import com.melmetec.tchats.CreateMettingActivity;
import com.melmetec.tchats.GroupListActivity;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.MyFileActivity;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.ss.SsTestServer;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four tabs of the older MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	private SsTestServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		// The login happens before buildActivity, so the activity's setup already runs with a
		// logged-in user.
		server.loginAs("13800000031", "老周");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private Fragment tab(int index) {
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(index).performClick();
		// Without draining the looper the click's fragment change may still be queued, and
		// findFragmentById would return the previous tab's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private String nextStarted() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void chatsMenuStartsChatOrMeeting() {
		MessageFragment chats = (MessageFragment) tab(0);
		// The title popup is owned by the PopupDialogManager singleton, so its entries are looked
		// up there rather than in the fragment's view.
		chats.toggleTitlePopup(1);
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rlChat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SelectContactWithOrgListActivity.class.getName(), nextStarted());
		chats.toggleTitlePopup(1);
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rlCall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CreateMettingActivity.class.getName(), nextStarted());
	}

	@Test
	public void contactsFirstRowOpensGroups() {
		ContactFragment contacts = (ContactFragment) tab(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The click handler is called directly with null views; position 0 is the first contacts
		// row, which leads to the group list.
		contacts.onContactItemClick(null, null, 0, 0);
		assertEquals(GroupListActivity.class.getName(), nextStarted());
	}

	@Test
	public void workingFileRowOpensMyFiles() {
		ListView list = (ListView) tab(2).getView().findViewById(R.id.list_work);
		// The work list has five entries; index 3 is the one whose row opens the file screen.
		assertEquals(5, list.getAdapter().getCount());
		list.getAdapter().getView(3, null, list).findViewById(R.id.layout_working_list_item).performClick();
		assertEquals(MyFileActivity.class.getName(), nextStarted());
	}

	@Test
	public void settingsRowOpensChatSettings() {
		SettingFragment settings = (SettingFragment) tab(3);
		settings.getView().findViewById(R.id.layout_chat_setting).performClick();
		assertEquals(ChatSetingActivity.class.getName(), nextStarted());
	}
}
