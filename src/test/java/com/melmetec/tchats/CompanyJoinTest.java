/*
 * Checks, under Robolectric with native graphics, that joining a company from the company-switch
 * popup renames the contacts page title and keeps its contact rows. It borrows
 * TitleAndButtonScreensTest's setup and one of its tests to reach the contacts page with the popup
 * open. It then unbinds the chat link, sends company.addUser to the local server as a newly
 * registered inviter, and binds the link again so the invitation arrives. Once the local store
 * holds three company ids, it reopens the popup, taps join on the inviter's row and polls the
 * title. The borrowed test's tearDown runs in finally, so its server always stops.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.LORLEROLib;
import com.melmetec.tchat.communication.CommunicationSDK;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.PopupDialogManager;

import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/** 加入 on an inviting company in 切换企业 shows it on the 通讯录 title, with the 联系人 list a title-row switch shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyJoinTest {

	@Test
	public void joiningAnInvitingCompanyShowsItOnTheContactsTitleAndList() throws Exception {
		// the old home's 通讯录 with the 切换企业 list open (as TitleAndButtonScreensTest leaves it)
		TitleAndButtonScreensTest opened = new TitleAndButtonScreensTest();
		// The borrowed test's setUp is called by hand because JUnit runs no lifecycle for it here;
		// the tearDown in finally pairs with it.
		opened.setUp();
		try {
			opened.contactsTitleOpensTheCompanySwitch();
			MainActivity main = (MainActivity) ActivityStack.getInstance().getTopActivity();
			View page = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
			ListView contacts = (ListView) page.findViewById(R.id.listview_contact_search);
			ScreenTestServer.await(() -> shows(contacts, "老孙")); // his 联系人 rows, once loaded
			// while he is offline 老王 invites him into his company (company.addUser under 老王's session);
			// his chat link, bound again as after login, brings the invitation
			CommunicationSDK.getInstance().unbindSDK();
			JsonObject boss = JsonParser.parseString(opened.server.register("13900000303", "老王")).getAsJsonObject().getAsJsonObject("data");
			// The request body is gzipped JSON naming the inviter's user id as cpyId and the
			// invitee's phone in userList.
			ByteArrayOutputStream gz = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
				z.write(("{\"cpyId\":" + boss.get("userId") + ",\"userList\":[{\"uPhone\":\"13900000301\"}]}").getBytes(StandardCharsets.UTF_8));
			}
			// The gzipped body is encrypted with the session from the inviter's lgParam, so the
			// server takes it as the inviter's request; the other arguments must match what the
			// local server decrypts with.
			byte[] enc = LORLEROLib.getInstance().cryptEncrypt(0x11, boss.getAsJsonObject("lgParam").get("session").getAsString().getBytes(),
					"mstpexamplecomcn".getBytes(StandardCharsets.UTF_8), gz.toByteArray(), 0);
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + opened.server.server.httpPort() + "/company.addUser").openConnection();
			c.setDoOutput(true);
			// Sent as the form field bdata: an envelope with zip set to 1 and the encrypted bytes
			// in Base64.
			c.getOutputStream().write(("bdata=" + URLEncoder.encode("{\"zip\":1,\"key\":\"\",\"data\":\"" + Base64.getEncoder().encodeToString(enc) + "\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
			// A reply without code 0 fails the test here, before the link is bound again.
			assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"0\""));
			// Binding again after the invite lets the pending invitation be delivered, as it would
			// be after a login.
			opened.server.bindChatLink();
			// Waits until the store lists three company ids, the count expected once the
			// invitation has been stored.
			ScreenTestServer.await(() -> WiDbHelperMgr.getInstance().getContactDao().getCompanyIds().size() == 3);
			// a tap on the title closes the open list, the next opens it again, now with 老王 and its 加入
			TextView name = (TextView) page.findViewById(R.id.mTitleValue);
			((View) name.getParent()).performClick();
			((View) name.getParent()).performClick();
			// Runs the work posted by the two taps, so the popup read next is the reopened one.
			shadowOf(Looper.getMainLooper()).idle();
			ListView companies = (ListView) PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.listview_company_list);
			// Climbs two parents from the matched name to its list row, so the join button is
			// searched within that row only.
			View row = (View) ScreenLook.shown(companies, "老王").get(0).getParent().getParent();
			ScreenLook.shown(row, "加入").get(0).performClick();
			// the title turns to 老王 (this times out before the fix) and the 联系人 list keeps his rows, as
			// after a switch from the title row, not only 创建群组
			ScreenTestServer.await(() -> "老王".equals(name.getText().toString()));
			// Lays the activity out again, so the contacts list is drawn before its rows are
			// checked.
			AppStartTest.show(main);
			ScreenLook.shown(contacts, "老孙");
		} finally {
			opened.tearDown();
		}
	}

	/** Whether list shows a row with text, after a tenth of a second of the main looper's time (a layout). */
	private static boolean shows(ListView list, String text) {
		// A tenth of a second of looper time lets posted layout run before the rows are searched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ArrayList<View> found = new ArrayList<>();
		list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Only views that are actually shown count, so a hidden or detached row doesn't satisfy
		// the check.
		found.removeIf(v -> !v.isShown());
		return !found.isEmpty();
	}
}
