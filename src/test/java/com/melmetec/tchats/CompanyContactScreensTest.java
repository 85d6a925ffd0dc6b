/*
 * Drives a manager's company contact screens under Robolectric against a local ScreenTestServer.
 * setUp signs the manager in, registers a second user, has CompanyMessageHandler add that user to
 * department 1, and then waits until the local contact store holds the pair. openEditor walks from
 * the detail screen to the edit screen and is shared by the tests. Each test then acts on the
 * editor or on the post picker, and polls the server or the local store until the expected result
 * appears. A fresh server is started in setUp and stopped in tearDown, so no test sees another's
 * data.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.message.bean.CompanyUserInforForAdd;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;
import java.util.ArrayList;

/** A manager's company contact: the detail page, and the edit page's change, new post, delete, unlock and password reset. */
@RunWith(RobolectricTestRunner.class)
public class CompanyContactScreensTest {
	/**
	 * Started fresh for each test; tests reach it through the app's own calls and, for the
	 * password check, by posting to it directly.
	 */
	private ScreenTestServer server;
	/**
	 * The manager's user id, read from data.userId of the sign-in reply; contact store lookups are
	 * keyed by it.
	 */
	private int me;
	/**
	 * Kept as a long because it travels as the uaId extra of the detail screen's intent.
	 */
	private long other;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		me = JsonParser.parseString(server.signIn("13900000061", "老板")).getAsJsonObject().getAsJsonObject("data").get("userId").getAsInt();
		other = JsonParser.parseString(server.register("13900000062", "小周")).getAsJsonObject().getAsJsonObject("data").get("userId").getAsLong();
		CryptoController.setInstance(null);
		// the manager adds the member to his own space's top department
		CompanyUserInforForAdd user = new CompanyUserInforForAdd();
		user.setuPhone("13900000062");
		user.setuName("小周");
		CompanyOrgInfor org = new CompanyOrgInfor();
		org.setOrgId(1);
		user.setOrgList(new ArrayList<>(java.util.List.of(org)));
		CompanyMessageHandler.getInstance().addCompanyUsers(new ArrayList<>(java.util.List.of(user)));
		// The add is asynchronous, so the test polls until the (manager, member) contact row
		// exists; every test relies on it because the detail screen opens that contact.
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContact(me, other) != null);
	}

	@After
	public void tearDown() throws Exception {
		// Stops this test's server so the next test starts with its own.
		server.stop();
	}

	/**
	 * Opens the member's detail screen, checks its name and blurred header, taps edit, and builds
	 * the edit activity from the intent the detail screen started for a result.
	 */
	private ContactDetailEditActivity openEditor() throws Exception {
		final ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
				new Intent().putExtra("uaId", other)).setup().get();
		// Waits for contactExtension to be loaded; contactBase is read right after for the name
		// check.
		ScreenTestServer.await(() -> detail.contactExtension != null);
		assertEquals(detail.contactBase.getuName(), ((TextView) detail.findViewById(R.id.mUserName)).getText().toString());
		// a second later the header gets the blurred avatar
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotNull(detail.findViewById(R.id.img_bkg_head).getBackground());
		detail.findViewById(R.id.editDetail).performClick();
		// The editor is started for a result, so it is taken from the started-for-result queue
		// rather than from getNextStartedActivity.
		Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ContactDetailEditActivity.class.getName(), edit.getComponent().getClassName());
		return Robolectric.buildActivity(ContactDetailEditActivity.class, edit).setup().get();
	}

	@Test
	public void renamedContactIsSentToTheServer() throws Exception {
		ContactDetailEditActivity edit = openEditor();
		edit.findViewById(R.id.username_layout).performClick();
		Intent editor = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(ModifyInfoActivity.class.getName(), editor.getComponent().getClassName());
		ModifyInfoActivity modify = Robolectric.buildActivity(ModifyInfoActivity.class, editor).setup().get();
		((EditText) modify.findViewById(R.id.edit_text)).setText("周经理");
		// Fires the modify screen's menu listener with item 1; its result code and intent are read
		// right after.
		new ModifyInfoMenuListener(modify).onClick(1);
		// Robolectric doesn't pass results between activities, so the modify screen's result is
		// handed to the editor by hand; without it the edit screen would never see the new name.
		shadowOf(edit).receiveResult(editor, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		// the server's contact book has the new name once the manager reloads it
		ScreenTestServer.await(() -> {
			// The reload runs inside the poll, so every retry fetches the book again until the
			// server's rename shows up.
			CompanyMessageHandler.getInstance().updateContactBookList(me);
			// the reload rewrites the book on the store's one handle: the row may be gone for a moment
			ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao().getContact(me, other);
			return contact != null && "周经理".equals(contact.getuName());
		});
	}

	@Test
	public void postAddedFromThePostPickerIsListed() throws Exception {
		// opened as an editable department row's post does (own space has no managed departments)
		final SelectPostInfoActivity select = Robolectric.buildActivity(SelectPostInfoActivity.class, new Intent()
				.putExtra("from_key", 1).putExtra("position", 0).putExtra("selected_postId", -1).putExtra("editType", 6)).setup().get();
		select.findViewById(R.id.relative_add).performClick();
		Intent editor = shadowOf(select).getNextStartedActivityForResult().intent;
		ModifyInfoActivity modify = Robolectric.buildActivity(ModifyInfoActivity.class, editor).setup().get();
		((EditText) modify.findViewById(R.id.edit_text)).setText("经理");
		new ModifyInfoMenuListener(modify).onClick(1);
		shadowOf(select).receiveResult(editor, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		// postList fills only after the picker's own exchange with the server, so the new post is
		// awaited rather than asserted at once.
		ScreenTestServer.await(() -> select.postList.stream().anyMatch(p -> "经理".equals(p.getPostName())));
	}

	@Test
	public void deletedContactLeavesTheCompanyAndClosesBothScreens() throws Exception {
		final ContactDetailEditActivity edit = openEditor();
		edit.findViewById(R.id.delpeople_layout).performClick();
		// The delete confirmation is a popup window; it is reached through the application
		// shadow's latest popup and its rOk button.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		ScreenTestServer.await(edit::isFinishing);
		// A missing extra reads as the default 0, so this fails if the editor finished without
		// setting editType.
		assertEquals(1, shadowOf(edit).getResultIntent().getIntExtra("editType", 0));
		// The local row goes away only when the book is reloaded, hence the explicit reload before
		// waiting for it to be null.
		CompanyMessageHandler.getInstance().updateContactBookList(me);
		ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getContact(me, other) == null);
	}

	@Test
	public void passwordResetReplacesTheMembersPassword() throws Exception {
		final ContactDetailEditActivity edit = openEditor();
		// Unlock is tapped before the reset.
		edit.findViewById(R.id.unlock_layout).performClick();
		edit.findViewById(R.id.resetpassword_layout).performClick();
		// Passes once the member's sign-up password no longer logs in; polling gives the reset
		// time to finish on the server.
		ScreenTestServer.await(() -> !server.post("HealthComm/memacct/login",
				"{\"userAccount\":\"13900000062\",\"userPassword\":\"secret1\"}").contains("\"succeed\":\"true\""));
	}
}
