/*
 * Drives the settings screens under Robolectric, with a stored login response from setUp giving
 * every test a signed-in user whose id is 7. Each test builds a screen with
 * buildActivity(...).setup() and taps views by id. It then checks one of three things: the
 * switches saved in AppPreferences, the popup and toast shown through PopupDialogManager, or the
 * URL a WebView last loaded. The agreement check chains two screens: the intent the activation
 * screen starts is fed into building AgreementActivity.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screens: notification switches, clearing chat records, version, help and agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Before
	public void setUp() {
		// Runs before every test, so each screen finds a saved login; the JSON carries only
		// data.userId and data.nickName.
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	@Test
	public void turningChatAndWorkOffTurnsAllNotificationsOffAndIsSaved() {
		// All three switches start on, so the false values read at the end can only come from the
		// two taps and leaving the screen.
		AppPreferences.setAllMsgSwitch(true);
		AppPreferences.setChatMsgSwitch(true);
		AppPreferences.setWorkMsgSwitch(true);
		NewMsgNotifySettingActivity screen = Robolectric.buildActivity(NewMsgNotifySettingActivity.class).setup().get();
		screen.findViewById(R.id.chk_chat_msg).performClick();
		screen.findViewById(R.id.chk_work_msg).performClick();
		screen.findViewById(R.id.messageBack).performClick();
		// With chat and work both switched off, the overall switch and the vibrate switch read
		// false once the back control is tapped, and that same tap finishes the screen.
		assertFalse(AppPreferences.isAllMsgSwitch());
		assertFalse(AppPreferences.isViberateSwitch());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void clearingAllChatRecordsAsksFirst() {
		ChatSetingActivity screen = Robolectric.buildActivity(ChatSetingActivity.class).setup().get();
		screen.findViewById(R.id.layout_clear_record).performClick();
		assertTrue(PopupDialogManager.getInstance().isPopupShowing());
		// Taps the confirm button inside the popup's own content view; the deletion result only
		// appears after the main looper is idled on the next line.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The latest toast must carry exactly the delsuccess string resource.
		assertEquals(screen.getString(R.string.delsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionHelpAndAgreementPagesShowTheirContent() {
		VersionDetectActivity version = Robolectric.buildActivity(VersionDetectActivity.class).setup().get();
		// Only the prefix of the version label is compared, so any version number after it passes.
		assertTrue(((TextView) version.findViewById(R.id.tv_version)).getText().toString().startsWith("版本："));

		SettingHelpActivity help = Robolectric.buildActivity(SettingHelpActivity.class).setup().get();
		assertEquals("file:///android_asset/help.htm", shadowOf((WebView) help.findViewById(R.id.web)).getLastLoadedUrl());

		ActivateAccountActivity activate = Robolectric.buildActivity(ActivateAccountActivity.class).setup().get();
		activate.findViewById(R.id.agreement).performClick();
		// The started intent is taken rather than followed, and the agreement screen is built from
		// it, so any extras it carries reach AgreementActivity.
		Intent next = shadowOf(activate).getNextStartedActivity();
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
		assertEquals("file:///android_asset/agreements.html",
				shadowOf((WebView) agreement.findViewById(R.id.myWebView)).getLastLoadedUrl());
	}
}
