package com.melmetec.tchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.http.HttpManagerConstants;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.init.InitCompanyInfoStateMachine;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.MyFileActivity;
import com.melmetec.tchats.SsMainActivity;
import com.melmetec.tchats.ss.SsTestServer;
import com.melmetec.tchats.ss.SsWiLoginActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My files' cloud tab and the old contacts tab's org tree, both from the command API. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesAndOrgTreeTest {
	private SsTestServer server;
	private int me;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		HttpManagerConstants.setRootURL("http://127.0.0.1:" + server.server.httpPort());
		me = SsTestServer.userId(server.loginAs("13800000093", "老钱"));
		CryptoController.setInstance(null);
	}

	@After
	public void tearDown() throws Exception {
		CommunicationSDK.getInstance().unbindSDK();
		AppLoaderManager.getInstance().release();
		server.stop();
		HttpManagerConstants.setRootURL(null);
	}

	private static int children(ExpandableListAdapter a) {
		int n = 0;
		for (int g = 0; a != null && g < a.getGroupCount(); g++) {
			n += a.getChildrenCount(g);
		}
		return n;
	}

	@Test
	public void cloudTabSendsCollectedFile() throws Exception {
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
		SsTestServer.await(() -> got[0] != null);

		MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		files.findViewById(R.id.btn_file_operation_cloud).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FileCloudFragment cloud = (FileCloudFragment) files.getSupportFragmentManager().findFragmentByTag("cloudfile");
		final ExpandableListView byTime = (ExpandableListView) cloud.getView().findViewById(R.id.list_file_time);
		SsTestServer.await(() -> children(byTime.getExpandableListAdapter()) == 1);
		ExpandableListAdapter a = byTime.getExpandableListAdapter();
		int g = 0;
		while (a.getChildrenCount(g) == 0) {
			g++;
		}
		a.getChildView(g, 0, false, null, byTime).findViewById(R.id.layout_file_child_item).performClick();
		files.findViewById(R.id.btn_file_operation_send).performClick();
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("plan.txt", got[1].getStringExtra("filename"));
	}

	@Test
	public void orgTreeShowsCompanyAfterLoginScreenLogin() throws Exception {
		// the chat link on the test server's port, and the loader the splash screen sets before the login screen
		MemoryCache.getInstance().putValue("ServerPort", String.valueOf(server.server.mstpPort()));
		AppLoaderManager.getInstance().setLoaderType(1);
		final SsWiLoginActivity login = Robolectric.buildActivity(SsWiLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.phoneNumber)).setText("13800000093");
		login.findViewById(R.id.button_get_vc).performClick();
		final TextView code = (TextView) login.findViewById(R.id.vc_input);
		SsTestServer.await(code::isEnabled);
		code.setText(server.code("13800000093"));
		login.findViewById(R.id.login_btn).performClick();
		SsTestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		// the next screen binds the chat link
		Robolectric.buildActivity(SsMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		SsTestServer.await(() -> CommunicationManager.getInstance().getSdkBindStatus() == 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the main screen starts the company download in the background
		final InitCompanyInfoStateMachine machine = CompanyManager.getInstance().getStateMachine(me);
		SsTestServer.await(() -> machine.getState() == InitCompanyInfoStateMachine.CompanyProcessState.STATE_FINISHED);
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ContactFragment contacts = (ContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		contacts.getView().findViewById(R.id.lyt_page_org).performClick();
		SsTestServer.await(() -> contacts.orgTreeAdapter != null && contacts.orgTreeAdapter.getCount() > 0);
		// the user's own space: its root org and the ungrouped org
		assertEquals(2, contacts.orgTreeAdapter.getCount());
		assertEquals("老钱", contacts.orgTreeAdapter.getNodes().get(0).getName());
	}
}
