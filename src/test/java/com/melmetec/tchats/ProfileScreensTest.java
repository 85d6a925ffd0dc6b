/*
 * Tests the user's own profile screens against a ScreenTestServer that is signed in for each test.
 * setUp signs in, keeps the reply's data object in me and saves the server's account info as the
 * local user info, so screens open with a known nickname. accountInfo reads the account again, so
 * tests can wait until a change reaches the server. The gender and avatar tests drive popups
 * through PopupDialogManager and then poll the server, while the editor and area-picker tests only
 * read the result intent the activity sets.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.controller.CryptoController;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.ss.SsHeadUploadClipActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Own profile: loading it, changing gender and avatar on the server, the one-line editor and the area picker. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
	private ScreenTestServer server;
	/**
	 * The data object of the sign-in reply; its userId and lgParam go into every request
	 * accountInfo sends.
	 */
	private JsonObject me;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		me = JsonParser.parseString(server.signIn("13900000031", "小李")).getAsJsonObject().getAsJsonObject("data");
		AppPreferences.saveUserInfoResponse(JsonParser.parseString(accountInfo()).getAsJsonObject().get("data").toString());
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private String accountInfo() throws Exception {
		// Asks for the account by id with type 1, using the same user as both the target and the
		// caller.
		return server.post("HealthComm/memacct/getAccountInfo", "{\"type\":1,\"id\":" + me.get("userId") + ",\"userId\":"
				+ me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + "}");
	}

	@Test
	public void profileLoadsAndAGenderChoiceIsSavedOnTheServer() throws Exception {
		final SsPersonDetailEditActivity profile = Robolectric.buildActivity(SsPersonDetailEditActivity.class).setup().get();
		// The nickname arrives asynchronously, so the test waits for it before opening the gender
		// popup.
		ScreenTestServer.await(() -> "小李".equals(((TextView) profile.findViewById(R.id.ss_yk_nickname)).getText().toString()));
		profile.findViewById(R.id.ss_gender_layout).performClick();
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.lyt_female).performClick();
		// Polls the server until the account holds the new sex, so the test passes only once the
		// change was saved remotely.
		ScreenTestServer.await(() -> accountInfo().contains("\"sex\":\"女\""));
	}

	@Test
	public void profileWithoutASexShowsTheGenderUnset() throws Exception {
		String phone = "13900000032";
		server.post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"" + phone + "\",\"type\":1}");
		// Registers a second account whose sex is an empty string, using the code the server
		// issued for that phone.
		String login = server.post("HealthComm/memacct/register", "{\"phone\":\"" + phone + "\",\"verifyCode\":\""
				+ server.code(phone) + "\",\"password\":\"secret1\",\"nickName\":\"小周\",\"sex\":\"\"}");
		AppPreferences.saveLoginResponse(login);
		CryptoController.setInstance(null);
		final SsPersonDetailEditActivity profile = Robolectric.buildActivity(SsPersonDetailEditActivity.class).setup().get();
		ScreenTestServer.await(() -> "小周".equals(((TextView) profile.findViewById(R.id.ss_yk_nickname)).getText().toString()));
		// With an empty sex, the gender field must read the unset label.
		assertEquals("未设置", ((TextView) profile.findViewById(R.id.ss_ykgender)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromTheCameraIsCroppedAndKeptOnTheServer() throws Exception {
		SsMainActivity main = Robolectric.buildActivity(SsMainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_user_info).performClick();
		SsPersonDetailEditActivity profile = Robolectric.buildActivity(SsPersonDetailEditActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		profile.findViewById(R.id.ss_img_layout).performClick();
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The camera intent's EXTRA_OUTPUT URI names the file path; a 200 x 200 PNG is written
		// there before the result is delivered.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivering RESULT_OK for the camera request leads the profile to start the clip screen
		// for a result, whose intent is used next.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
		SsHeadUploadClipActivity clip = Robolectric.buildActivity(SsHeadUploadClipActivity.class,
				shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
		clip.findViewById(R.id.mSuccess).performClick();
		// The wait ends when the server's headImg is no longer an empty string.
		ScreenTestServer.await(() -> !JsonParser.parseString(accountInfo()).getAsJsonObject().getAsJsonObject("data")
				.get("headImg").getAsString().isEmpty());
	}

	@Test
	public void oneLineEditorHandsTheNewValueBack() {
		Intent intent = new Intent().putExtra("editType", 0).putExtra("src_data", "小李");
		SsModifyInfoActivity editor = Robolectric.buildActivity(SsModifyInfoActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.edit_text)).setText("小李子");
		// Calls onClick with 1 on a DialogChoiceListener wrapped around the editor; the checks
		// below expect RESULT_OK with the new text and the original editType 0.
		new DialogChoiceListener(editor).onClick(1);
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("小李子", result.getStringExtra("value"));
		assertEquals(0, result.getIntExtra("editType", -1));
	}

	@Test
	public void areaPickerListsEachProvincesCitiesAndReturnsTheChoice() {
		SsModifyAreaInfoActivity picker = Robolectric.buildActivity(SsModifyAreaInfoActivity.class).setup().get();
		ListView provinces = (ListView) picker.findViewById(R.id.yk_area_lv);
		// Each province is clicked in turn, and afterwards the first city listed must not equal
		// the province's own name.
		for (int i = 0; i < provinces.getCount(); i++) {
			provinces.performItemClick(provinces, i, i);
			// a province missing from the data lists only its own name
			assertNotEquals(picker.provinceList.get(i), picker.cityList.get(0));
		}
		int zhejiang = picker.provinceList.indexOf("浙江");
		provinces.performItemClick(provinces, zhejiang, zhejiang);
		ListView cities = (ListView) picker.cityPopup.getContentView().findViewById(R.id.yk_city_lv);
		// The expected result pairs the clicked province with the first city in its city popup.
		cities.performItemClick(cities, 0, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("浙江", result.getStringExtra("positionProvince"));
		assertEquals("杭州", result.getStringExtra("positionCity"));
	}
}
