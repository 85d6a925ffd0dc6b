/*
 * Drives the app's screens against an SsTestServer. setUp starts the server, points
 * HttpManagerConstants at its HTTP port and logs a user in; that user's id, me, also serves as the
 * company id in later calls. Tests build activities with Robolectric and click their views, idling
 * the main looper where a fragment or local broadcast must land. SsTestServer.await polls for
 * results that arrive from background requests. loginAndOpenMain chains the login screen,
 * SsMainActivity and MainActivity, waiting first for the chat link bind and then for the company
 * download. tearDown unbinds the SDK, releases the loader, stops the server and clears the root
 * URL.
 */
package com.melmetec.tchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.LORLEROLib;
import com.melmetec.mstplib.LoginInfo;
import com.melmetec.mstplib.MessageListener;
import com.melmetec.mstplib.MstpClient;
import com.melmetec.mstplib.UserInfo;
import com.melmetec.mstplib.message.Message;
import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.mstplib.message.TextMessageBody;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.controller2.FriendController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.message.bean.CompanyUserInforForAdd;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.ContactSearchActivity;
import com.melmetec.tchats.CreateAnnounceActivity;
import com.melmetec.tchats.EditContactDirActivity;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.MyFileActivity;
import com.melmetec.tchats.PersonDetailEditActivity;
import com.melmetec.tchats.SelectAnnounceRangeActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.WorkingAnnounceActivity;
import com.melmetec.tchats.ss.SsTestServer;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/** My files' cloud tab and the old contacts tab's org tree, both from the command API. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesAndOrgTreeTest {
	private SsTestServer server;
	/**
	 * User id parsed from the login reply. It doubles as the company id for collectFile, the state
	 * machine lookup, the announcement ranges and the cpyId sent to user.activeCompany.
	 */
	private int me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.server.httpPort());
		me = SsTestServer.userId(server.loginAs("13800000093", "老钱"));
		// Clears any crypto controller left in the singleton by an earlier test.
		CryptoController.setInstance(null);
	}

	@After
	public void tearDown() throws Exception {
		CommunicationSDK.getInstance().unbindSDK();
		AppLoaderManager.getInstance().release();
		server.stop();
		// The root URL is reset last, after the SDK and loader are let go and the server stops.
		HttpManagerConstants.setRootURL(null);
	}

	/**
	 * Sums the children of every group. A null adapter ends the loop at once and gives 0; groups
	 * holding 0 and 1 children give 1.
	 */
	private static int children(ExpandableListAdapter a) {
		int n = 0;
		for (int g = 0; a != null && g < a.getGroupCount(); g++) {
			n += a.getChildrenCount(g);
		}
		return n;
	}

	@Test
	public void cloudTabSendsCollectedFile() throws Exception {
		// Slot 0 keeps the "5172" broadcast and slot 1 any other registered action, which is only
		// the send-file broadcast.
		final Intent[] got = new Intent[2];
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got["5172".equals(intent.getAction()) ? 0 : 1] = intent;
			}
		};
		IntentFilter filter = new IntentFilter("5172");
		filter.addAction("com.melmetec.tchat.send.file.broadCast");
		LocalBroadcastManager.getInstance(App.appContext).registerReceiver(receiver, filter);
		CollectFileRequest.FileInfo file = new CollectFileRequest.FileInfo();
		file.setUrl("http://127.0.0.1/f/plan.txt");
		file.setfName("plan.txt");
		file.setfSize(12);
		file.setfType(1);
		ChatOperationController.getInstance().collectFile(me, file);
		// The cloud tab is opened only after the "5172" broadcast has followed collectFile.
		SsTestServer.await(() -> got[0] != null);

		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		files.findViewById(R.id.btn_file_operation_cloud).performClick();
		// Idling commits the fragment transaction started by the click, so findFragmentByTag can
		// return the cloud fragment.
		shadowOf(Looper.getMainLooper()).idle();
		FileCloudFragment cloud = (FileCloudFragment) files.getSupportFragmentManager().findFragmentByTag("cloudfile");
		final ExpandableListView byTime = (ExpandableListView) cloud.getView().findViewById(R.id.list_file_time);
		// Exactly one child across all time groups is expected: the file just collected.
		SsTestServer.await(() -> children(byTime.getExpandableListAdapter()) == 1);
		ExpandableListAdapter a = byTime.getExpandableListAdapter();
		// Finds the group that holds the single child; the await above guarantees one exists, so
		// the loop stops inside the adapter.
		int g = 0;
		while (a.getChildrenCount(g) == 0) {
			g++;
		}
		// getChildView builds a new row, and clicking its item view selects the file before send
		// is pressed.
		a.getChildView(g, 0, false, null, byTime).findViewById(R.id.layout_file_child_item).performClick();
		files.findViewById(R.id.btn_file_operation_send).performClick();
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		// LocalBroadcastManager delivers through the main looper, so idling is needed before slot
		// 1 can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("plan.txt", got[1].getStringExtra("filename"));
	}

	/** Logs in on the login screen and opens the old main screen once its company download is done. */
	private MainActivity loginAndOpenMain() throws Exception {
		// the chat link on the test server's port, and the loader the splash screen sets before the login screen
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.server.mstpPort()));
		AppLoaderManager.getInstance().setLoaderType(1);
		final SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.phoneNumber)).setText("13800000093");
		login.findViewById(R.id.button_get_vc).performClick();
		final TextView code = (TextView) login.findViewById(R.id.vc_input);
		// The code field is only enabled once the get-code request has been answered.
		SsTestServer.await(code::isEnabled);
		// The test server hands back the code it issued for that phone number.
		code.setText(server.code("13800000093"));
		login.findViewById(R.id.login_btn).performClick();
		SsTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		// the next screen binds the chat link
		Robolectric.buildActivity(SsMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		// MainActivity is built only once the bind status has reached 4.
		SsTestServer.await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the main screen starts the company download in the background
		final InitCompanyInfoStateMachine machine = CompanyManager.getInstance().getStateMachine(me);
		// The state machine is looked up by me, and tests read the org tree only after it reports
		// STATE_FINISHED.
		SsTestServer.await(() -> machine.getState() == InitCompanyInfoStateMachine.CompanyProcessState.STATE_FINISHED);
		return main;
	}

	/** A department added in the manager's department editor shows there at once, with its own add. */
	@Test
	public void departmentEditorOffersAddUnderANewDepartment() throws Exception {
		MainActivity main = loginAndOpenMain();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ContactFragment contacts = (ContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		contacts.getView().findViewById(R.id.lyt_page_org).performClick();
		// The org tree adapter is filled in the background after the org page is clicked, so it is
		// polled until non-null and non-empty.
		SsTestServer.await(() -> contacts.orgTreeAdapter != null && contacts.orgTreeAdapter.getCount() > 0);
		// The edit button starts EditContactDirActivity, which is built from the intent main
		// recorded.
		contacts.getView().findViewById(R.id.dir_imageedit).performClick();
		EditContactDirActivity editor = Robolectric.buildActivity(EditContactDirActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = editor.findViewById(R.id.dir_list);
		final ListAdapter rows = list.getAdapter();
		// the top department's add, then the name as the edit screen returns it
		rows.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.contactdir_add).performClick();
		// The naming screen is never built; its result is fed straight back to the editor through
		// receiveResult.
		Intent naming = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(naming, Activity.RESULT_OK, new Intent().putExtra("value", "研发部"));
		// The rows after the headers are expected to be the top department and then the new one.
		SsTestServer.await(() -> rows.getCount() == list.getHeaderViewsCount() + 2);
		View added = rows.getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("研发部", ((TextView) added.findViewById(R.id.id_treenode_label)).getText().toString());
		// The new department's row shows its own add button as well.
		assertEquals(View.VISIBLE, added.findViewById(R.id.contactdir_add).getVisibility());
	}

	@Test
	public void settingsUserRowShowsDepartmentAndPost() throws Exception {
		MainActivity main = loginAndOpenMain();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_user_info).performClick();
		PersonDetailEditActivity profile = Robolectric.buildActivity(PersonDetailEditActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// isShown needs the view and all its ancestors visible, so each row must be on screen, not
		// just present.
		assertTrue(profile.findViewById(R.id.rDepartment).isShown());
		assertTrue(profile.findViewById(R.id.rl_Occupation).isShown());
	}

	@Test
	public void orgTreeShowsCompanyAfterLoginScreenLogin() throws Exception {
		MainActivity main = loginAndOpenMain();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ContactFragment contacts = (ContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		contacts.getView().findViewById(R.id.lyt_page_org).performClick();
		SsTestServer.await(() -> contacts.orgTreeAdapter != null && contacts.orgTreeAdapter.getCount() > 0);
		// the user's own space: its root org and the ungrouped org, edited by its manager
		assertEquals(2, contacts.orgTreeAdapter.getCount());
		assertEquals("老钱", contacts.orgTreeAdapter.getNodes().get(0).getName());
		// The edit button is visible because the logged-in user is the manager of his own space.
		assertEquals(View.VISIBLE, contacts.getView().findViewById(R.id.dir_imageedit).getVisibility());
		// the manager adds a member to the top department (no screen of the app calls this)
		String zhou = server.register("13800000094", "小周");
		CompanyUserInforForAdd user = new CompanyUserInforForAdd();
		user.setuPhone("13800000094");
		user.setuName("小周");
		CompanyOrgInfor org = new CompanyOrgInfor();
		org.setOrgId(1);
		// Org id 1 is the top department, matching the comment above.
		user.setOrgList(new ArrayList<>(List.of(org)));
		CompanyMessageHandler.getInstance().addCompanyUsers(new ArrayList<>(List.of(user)));
		SsTestServer.await(() -> contacts.orgTreeAdapter.getNodes().stream().anyMatch(n -> "小周".equals(n.getName())));
		// the friends page's refresh rewrites the own space's contacts: the member stays
		FriendController.getInstance().refreshFriendList();
		// The search is opened only after the friend list refresh stops loading, so the kept
		// member is searched in the rewritten contacts.
		SsTestServer.await(() -> !FriendController.getInstance().getFriendListLoading());
		ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		final ListView results = search.findViewById(R.id.pingyin_lv_search);
		SsTestServer.await(() -> results.getAdapter() != null);
		((EditText) search.findViewById(R.id.content_edit)).setText("小周");
		// Exactly one result for 小周 shows the member survived the refresh.
		SsTestServer.await(() -> results.getAdapter().getCount() == 1);
		// the member, online on his own chat link, gets an announcement to the whole company
		JsonObject token = JsonParser.parseString(zhou).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("token");
		MstpClient member = MstpClient.getInstance(App.appContext, new UserInfo(token.get("appId").getAsString(), token.get("mstpId").getAsString()));
		member.setConfig("mstp_host", "127.0.0.1");
		member.setConfig("mstp_port", String.valueOf(server.server.mstpPort()));
		BlockingQueue<String> inbox = new LinkedBlockingQueue<>();
		member.setMessageListener(new MessageListener() {
			public boolean onMessageRecv(List<Message> list) {
				list.forEach(m -> inbox.add(((TextMessageBody) m.getBodies().get(0)).getContent()));
				return true;
			}

			public void onMessageStatus(String msgId, MessageStatus status, String from, List<String> list, String group) {
			}
		});
		LoginInfo info = new LoginInfo();
		info.setExpireTime(token.get("exptime").getAsLong());
		info.setCreationTime(token.get("creationTime").getAsLong());
		info.setServerSignature(token.get("signature").getAsString());
		// A return of 0 from login is required before any push can reach the inbox.
		assertEquals(0, member.login(info));
		// he accepts the invitation, as his app sends it (user.activeCompany, encrypted under his session)
		String session = JsonParser.parseString(zhou).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("lgParam").get("session").getAsString();
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		// The accept request's JSON is gzipped first, naming me as the company with optType 1.
		try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
			z.write(("{\"cpyList\":[{\"cpyId\":" + me + ",\"optType\":1}]}").getBytes(StandardCharsets.UTF_8));
		}
		// The gzip bytes are encrypted by LORLEROLib with the session and a fixed string, then
		// posted base64-encoded in a bdata form field marked zip 1 with an empty key.
		byte[] enc = LORLEROLib.getInstance().cryptEncrypt(0x11, session.getBytes(), "mstpexamplecomcn".getBytes(StandardCharsets.UTF_8), gz.toByteArray(), 0);
		HttpURLConnection accept = (HttpURLConnection) new URL("http://127.0.0.1:" + server.server.httpPort() + "/user.activeCompany").openConnection();
		accept.setDoOutput(true);
		accept.getOutputStream().write(("bdata=" + URLEncoder.encode("{\"zip\":1,\"key\":\"\",\"data\":\"" + Base64.getEncoder().encodeToString(enc) + "\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
		// The server's reply must contain "code":"0" for the acceptance to count.
		assertTrue(new String(accept.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
		// This first announcement screen only starts loading ranges; a second one is built once
		// ranges for me exist in the database.
		Robolectric.buildActivity(WorkingAnnounceActivity.class).setup();
		SsTestServer.await(() -> !WiDbHelperMgr.getInstance().getAnnouncementDao().getAnnouncementRanges(me).isEmpty());
		WorkingAnnounceActivity list = Robolectric.buildActivity(WorkingAnnounceActivity.class).setup().get();
		list.findViewById(R.id.mSender).performClick();
		CreateAnnounceActivity form = Robolectric.buildActivity(CreateAnnounceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		form.findViewById(R.id.layout_range).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		SelectAnnounceRangeActivity range = Robolectric.buildActivity(SelectAnnounceRangeActivity.class, pick).setup().get();
		((ListView) range.findViewById(R.id.list_select_annrange)).performItemClick(null, 0, 0);
		// The range screen's result code and intent are handed to the form by hand, as Robolectric
		// does not route results between activities.
		shadowOf(form).receiveResult(pick, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
		((EditText) form.findViewById(R.id.edt_title)).setText("放假通知");
		((EditText) form.findViewById(R.id.edt_content)).setText("周五下午放假");
		form.findViewById(R.id.mSender).performClick();
		// Sending opens a confirm popup, and the form finishes only after its OK.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		SsTestServer.await(form::isFinishing);
		// past the invitation, the announcement's push
		String got;
		// Each poll waits up to 10 seconds. The loop skips messages until one contains
		// pushAnnInfo; got stays null if a wait times out.
		while ((got = inbox.poll(10, TimeUnit.SECONDS)) != null && !got.contains("pushAnnInfo")) {
		}
		// Logging out before the assertion frees the member's client whether or not a push
		// arrived.
		member.logout();
		assertNotNull(got);
	}
}
