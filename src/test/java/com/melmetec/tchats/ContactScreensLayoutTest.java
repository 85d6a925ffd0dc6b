/*
 * Robolectric tests, drawn with native graphics, open contact-related screens against a local
 * ScreenTestServer and check where their views land. They check that the title row starts the
 * content, that the back control shows, and that key views sit inside the window or inside a
 * ScrollView. Each test signs in a fresh user in setUp and builds its data through server posts or
 * controller calls. It then waits for the screen to load, calls AppStartTest.show, and measures
 * views with the static helpers built on top. The server is stopped after every test.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.message.bean.CompanyUserInforForAdd;
import com.melmetec.tchat.view.SearchBar;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The contact screens drawn: title row on top with a back control that shows, what each job needs on screen or in a scroll. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactScreensLayoutTest {
	/**
	 * A local server is made for each test and stopped in tearDown; every register, sign-in and
	 * post below goes through it.
	 */
	private ScreenTestServer server;
	/**
	 * The data object of the sign-in answer; its userId and lgParam identify this user's session
	 * in the request bodies built below.
	 */
	private JsonObject me;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		// Selected contacts are held in the shared AppState, so clearing them here keeps picks
		// made in one test out of the next.
		AppState.getInstance().clearSelectedContacts();
		me = data(server.signIn("13900000071", "小李"));
		CryptoController.setInstance(null);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * Unwraps the data member of a server answer; Gson throws if the answer is not a JSON object,
	 * and returns null if there is no data member.
	 */
	private static JsonObject data(String answer) {
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
	}

	private static String session(JsonObject who) {
		// Builds only the tail of a request body: it starts with a comma and closes the brace, so
		// callers open the object with their own fields first. Values are written as JSON, so
		// userId 5 with lgParam "x" gives ,"userId":5,"lgParam":"x"}.
		return ",\"userId\":" + who.get("userId") + ",\"lgParam\":" + who.get("lgParam") + "}";
	}

	/**
	 * Y of the view's top edge on screen, from getLocationOnScreen; every vertical comparison in
	 * these tests uses this value.
	 */
	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return at[1];
	}

	/** Shown and inside the window. */
	private static void assertOnScreen(View v) {
		// A view with zero width or height counts as not shown, even when isShown is true.
		assertTrue(v.isShown() && v.getHeight() > 0 && v.getWidth() > 0);
		// The bottom edge must fit the root view's height; e.g. a 48 px view at top 1900 in a 1920
		// px root fails, since 1948 > 1920.
		assertTrue(top(v) >= 0 && top(v) + v.getHeight() <= v.getRootView().getHeight());
	}

	/** Shown, and inside the window or inside a scroll. */
	private static void assertReachable(View v) {
		// Walks up the parents while they are Views; the first ScrollView found relaxes the check,
		// since a view in a scroll may lie below the window and still be reached.
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
			if (p instanceof ScrollView) {
				// Inside a scroll, only visibility and a non-zero height are required, not a
				// position.
				assertTrue(v.isShown() && v.getHeight() > 0);
				return;
			}
		}
		assertOnScreen(v);
	}

	/** The title row starts the content; the back control in it shows a picture or a word. */
	private static void assertTitleRow(Activity a, View title, View back) {
		// The first child of the content frame is the root of the inflated layout; the title must
		// start exactly at its top plus its top padding, so any view above the title row fails.
		View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(top(root) + root.getPaddingTop(), top(title));
		assertOnScreen(back);
		// The back control must begin above the title row's bottom edge, so one sitting in a row
		// below fails.
		assertTrue(top(back) < top(title) + title.getHeight());
		// An ImageView needs a drawable; any other view is cast to TextView and needs non-empty
		// text.
		assertTrue(back instanceof ImageView ? ((ImageView) back).getDrawable() != null : ((TextView) back).getText().length() > 0);
	}

	/** Two views on one line: their vertical spans overlap. */
	private static void assertSameRow(View a, View b) {
		// The inequalities are strict: spans that only touch, e.g. 0..50 and 50..100, do not count
		// as one row.
		assertTrue(top(a) < top(b) + b.getHeight() && top(b) < top(a) + a.getHeight());
	}

	/**
	 * Registers a second user, posts their request to befriend me with their session, then posts
	 * my agreement with my session, so each call acts as the right user.
	 */
	private JsonObject friend(String phone, String name) throws Exception {
		JsonObject other = data(server.register(phone, name));
		server.post("HealthComm/memfriend/applyForAdd", "{\"id\":" + me.get("userId") + ",\"frText\":\"hi\"" + session(other));
		server.post("HealthComm/memfriend/agreeAdd", "{\"id\":" + other.get("userId") + session(me));
		return other;
	}

	/** A friend, in the contact book as the friends page's refresh leaves it. */
	private void friendLoaded(String phone, String name) throws Exception {
		friend(phone, name);
		// My own user info is refreshed and awaited first, then the friend list is refreshed.
		FriendController.getInstance().refreshCurrentUserInfo();
		ScreenTestServer.await(() -> UserSession.getInstance().getUserInfo() != null);
		FriendController.getInstance().refreshFriendList();
		// The contact table for my userId must then hold exactly one row, the new friend.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContactList(me.get("userId").getAsInt()).size() == 1);
	}

	@Test
	public void friendsPageFromASearchShowsTitleProfileRowAndActions() throws Exception {
		friendLoaded("13900000072", "老韩");
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		final ListView results = search.findViewById(R.id.pingyin_lv_search);
		// The query is typed only once resultAdapter is set; the result list is then awaited until
		// it holds exactly the one friend.
		ScreenTestServer.await(() -> search.resultAdapter != null);
		((EditText) search.findViewById(R.id.content_edit)).setText("老韩");
		ScreenTestServer.await(() -> results.getAdapter().getCount() == 1);
		// Clicking the only result starts the friend page; the page is built from that started
		// intent, as the app would open it.
		shadowOf(results).performItemClick(0);
		final SsContactDetailActivity page = Robolectric.buildActivity(SsContactDetailActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		// Layout is measured only after the nickname from the server is shown.
		ScreenTestServer.await(() -> "老韩".equals(((TextView) page.findViewById(R.id.tv_nickname)).getText().toString()));
		AppStartTest.show(page);
		View title = page.findViewById(R.id.title_bar);
		assertTitleRow(page, title, title.findViewById(R.id.mBack));
		assertOnScreen(title.findViewById(R.id.mTitleAdd));
		// The photo must overlap both name fields vertically, so the profile forms one row.
		assertSameRow(page.findViewById(R.id.iv_photo), page.findViewById(R.id.tv_nickname));
		assertSameRow(page.findViewById(R.id.iv_photo), page.findViewById(R.id.tv_yunkang_name));
		// The actions only need to be reachable; they may lie below the window inside a scroll.
		assertReachable(page.findViewById(R.id.btn_send_message));
		assertReachable(page.findViewById(R.id.btn_send_phone));
		assertReachable(page.findViewById(R.id.ll_remark));
	}

	@Test
	public void requestersPageShowsTheAgreeButton() throws Exception {
		// The other user applies with their own session, and the page is opened with their id as a
		// long uaId extra.
		JsonObject other = data(server.register("13900000073", "小赵"));
		server.post("HealthComm/friend/applyForAdd", "{\"type\":0,\"id\":" + me.get("userId") + ",\"frText\":\"你好\"" + session(other));
		final SsNewFriendDetailActivity page = Robolectric.buildActivity(SsNewFriendDetailActivity.class,
				new Intent().putExtra("uaId", other.get("userId").getAsLong())).setup().get();
		ScreenTestServer.await(() -> "小赵".equals(((TextView) page.findViewById(R.id.tv_nickname)).getText().toString()));
		AppStartTest.show(page);
		View title = page.findViewById(R.id.title_bar);
		assertTitleRow(page, title, title.findViewById(R.id.mBack));
		assertReachable(page.findViewById(R.id.btn_add_contact));
		// The phone button must stay hidden for someone who is only a requester.
		assertFalse(page.findViewById(R.id.btn_send_phone).isShown());
	}

	@Test
	public void companyContactsPageAndItsPickersFitTheWindow() throws Exception {
		// The second user is added as a company user under org 1 through CompanyMessageHandler;
		// the test waits until my contact table holds them before downloading the organization.
		long other = data(server.register("13900000074", "小周")).get("userId").getAsLong();
		CompanyUserInforForAdd user = new CompanyUserInforForAdd();
		user.setuPhone("13900000074");
		user.setuName("小周");
		CompanyOrgInfor org = new CompanyOrgInfor();
		org.setOrgId(1);
		user.setOrgList(new ArrayList<>(List.of(org)));
		CompanyMessageHandler.getInstance().addCompanyUsers(new ArrayList<>(List.of(user)));
		int mine = me.get("userId").getAsInt();
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContact(mine, other) != null);
		CompanyMessageHandler.getInstance().downloadCompanyOrganization(mine);
		// The org nodes for 3 must be present and non-empty; the page below is opened with the
		// same value as type_key.
		ScreenTestServer.await(() -> CompanyMessageHandler.getInstance().getOrgNodes(3) != null && !CompanyMessageHandler.getInstance().getOrgNodes(3).isEmpty());
		// opened as the org tree opens a member
		final ContactDetailActivity page = Robolectric.buildActivity(ContactDetailActivity.class,
				new Intent().putExtra("uaId", other).putExtra("type_key", 3)).setup().get();
		// contactExtension being set is taken as the sign that the page has loaded its data.
		ScreenTestServer.await(() -> page.contactExtension != null);
		AppStartTest.show(page);
		View back = page.findViewById(R.id.mBack);
		// The back control's parent is taken as the title row on this page.
		assertTitleRow(page, (View) back.getParent(), back);
		assertSameRow(page.findViewById(R.id.loginUserImg), page.findViewById(R.id.mUserName));
		ListView list = page.findViewById(R.id.contactList);
		// mobile, landline and email rows, then the send button
		assertTrue(list.getChildCount() >= 3);
		assertOnScreen(list.getChildAt(2));
		assertOnScreen(page.findViewById(R.id.btnSendMsg));
		// The contact list must start below the top of the user name.
		assertTrue(top(list) > top(page.findViewById(R.id.mUserName)));
		// its editor's new-department button opens the department picker; the post picker as a department row opens it
		page.findViewById(R.id.editDetail).performClick();
		ContactDetailEditActivity edit = Robolectric.buildActivity(ContactDetailEditActivity.class,
				shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
		edit.findViewById(R.id.btn_add_department).performClick();
		SelectContactDirActivity dirs = Robolectric.buildActivity(SelectContactDirActivity.class,
				shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
		AppStartTest.show(dirs);
		assertTitleRow(dirs, (View) dirs.findViewById(R.id.mBack).getParent(), dirs.findViewById(R.id.mBack));
		ListView dirList = dirs.findViewById(R.id.dir_list);
		// The adapter count includes headers, so at least one real row must follow them; the first
		// such row must fit the window and the no-department view stay hidden.
		assertTrue(dirList.getAdapter().getCount() > dirList.getHeaderViewsCount());
		assertFalse(dirs.findViewById(R.id.rNoDepement).isShown());
		assertOnScreen(dirList.getChildAt(dirList.getHeaderViewsCount()));
		// The post picker is built directly from extras, not from a started intent.
		SelectPostInfoActivity posts = Robolectric.buildActivity(SelectPostInfoActivity.class, new Intent()
				.putExtra("from_key", 1).putExtra("position", 0).putExtra("selected_postId", -1).putExtra("editType", 6)).setup().get();
		AppStartTest.show(posts);
		assertTitleRow(posts, (View) posts.findViewById(R.id.mBack).getParent(), posts.findViewById(R.id.mBack));
		assertOnScreen(posts.findViewById(R.id.relative_add));
		// the contacts tab's department editor
		EditContactDirActivity editDirs = Robolectric.buildActivity(EditContactDirActivity.class).setup().get();
		AppStartTest.show(editDirs);
		assertTitleRow(editDirs, (View) editDirs.findViewById(R.id.mBack).getParent(), editDirs.findViewById(R.id.mBack));
	}

	@Test
	public void contactPickerListsFriendsUnderItsTitleRowAndConfirms() throws Exception {
		friendLoaded("13900000072", "老韩");
		SelectContactActivity pick = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
		final ListView list = pick.findViewById(R.id.listview_search_contact);
		// Waits for at least one row past the headers, then clicks the first real row before the
		// picker is shown and measured.
		ScreenTestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		AppStartTest.show(pick);
		View back = pick.findViewById(R.id.messageBack);
		assertTitleRow(pick, (View) back.getParent(), back);
		assertTrue(list.getChildCount() > list.getHeaderViewsCount());
		assertOnScreen(list.getChildAt(list.getHeaderViewsCount()));
		// The confirm button must fit the window itself, not just a scroll.
		assertOnScreen(pick.findViewById(R.id.makesureBtn));
	}

	@Test
	public void mentionPickerShowsNoResultOnlyWhenASearchFindsNothing() throws Exception {
		// The data of the createGroup answer is itself a JSON string, so it is parsed twice to
		// reach gId.
		String made = server.post("HealthComm/group/createGroup", "{\"id\":\"\",\"type\":1" + session(me));
		int gId = JsonParser.parseString(JsonParser.parseString(made).getAsJsonObject().get("data").getAsString())
				.getAsJsonObject().get("gId").getAsInt();
		JsonObject other = data(server.register("13900000076", "小赵"));
		// members is sent as a string of user ids; with me and one invitee the group has two
		// users, which the wait after the group query checks.
		server.post("HealthComm/group/inviteGroupMember", "{\"gId\":" + gId + ",\"members\":\"" + other.get("userId").getAsInt() + "\"" + session(me));
		GroupManager.getInstance().queryGroupFromServer(gId, 2, null);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getGroupDao().getGroupUsers(gId).size() == 2);
		// as the group chat's @ opens it
		SelectGroupMemberActivity pick = Robolectric.buildActivity(SelectGroupMemberActivity.class, new Intent().putExtra("groupId", gId)
				.putExtra(SelectGroupMemberActivity.EXTRA_FROM_KEY, SelectGroupMemberActivity.FROM_GROUP_CHAT)).setup().get();
		final ListView members = pick.findViewById(R.id.listview_members);
		// getCount includes header rows; exactly one non-header row is awaited, although the group
		// holds two users.
		ScreenTestServer.await(() -> members.getCount() - members.getHeaderViewsCount() == 1);
		AppStartTest.show(pick);
		View title = pick.findViewById(R.id.tv_title);
		// Here the cancel button plays the back control, checked against the title's parent row.
		assertTitleRow(pick, (View) title.getParent(), pick.findViewById(R.id.btn_cancel));
		assertSameRow(title, pick.findViewById(R.id.btn_cancel));
		assertFalse(pick.findViewById(R.id.tv_no_result).isShown());
		assertOnScreen(members.getChildAt(members.getHeaderViewsCount()));
		((SearchBar) members.getChildAt(0)).getEditText().setText("无此人");
		AppStartTest.show(pick);
		assertOnScreen(pick.findViewById(R.id.tv_no_result));
	}

	@Test
	public void addContactScreenShowsItsTitleRowAndBothWays() throws Exception {
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		AppStartTest.show(add);
		View back = add.findViewById(R.id.mBack);
		assertTitleRow(add, (View) back.getParent(), back);
		assertSameRow(back, add.findViewById(R.id.Titlecenter));
		// Both ways of adding a contact must fit the window without scrolling.
		assertOnScreen(add.findViewById(R.id.relative_mcontact));
		assertOnScreen(add.findViewById(R.id.relative_saddcontact));
	}
}
