package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Own profile: loading it, changing gender on the server, the one-line editor and the area picker. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
	private ScreenTestServer server;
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
		return server.post("HealthComm/memacct/getAccountInfo", "{\"type\":1,\"id\":" + me.get("userId") + ",\"userId\":"
				+ me.get("userId") + ",\"lgParam\":" + me.get("lgParam") + "}");
	}

	@Test
	public void profileLoadsAndAGenderChoiceIsSavedOnTheServer() throws Exception {
		final SsPersonDetailEditActivity profile = Robolectric.buildActivity(SsPersonDetailEditActivity.class).setup().get();
		ScreenTestServer.await(() -> "小李".equals(((TextView) profile.findViewById(R.id.ss_yk_nickname)).getText().toString()));
		profile.findViewById(R.id.ss_gender_layout).performClick();
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.lyt_female).performClick();
		ScreenTestServer.await(() -> accountInfo().contains("\"sex\":\"女\""));
	}

	@Test
	public void oneLineEditorHandsTheNewValueBack() {
		Intent intent = new Intent().putExtra("editType", 0).putExtra("src_data", "小李");
		SsModifyInfoActivity editor = Robolectric.buildActivity(SsModifyInfoActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.edit_text)).setText("小李子");
		new DialogChoiceListener(editor).onClick(1);
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("小李子", result.getStringExtra("value"));
		assertEquals(0, result.getIntExtra("editType", -1));
	}

	@Test
	public void areaPickerReturnsProvinceAndCity() {
		SsModifyAreaInfoActivity picker = Robolectric.buildActivity(SsModifyAreaInfoActivity.class).setup().get();
		ListView provinces = (ListView) picker.findViewById(R.id.yk_area_lv);
		provinces.performItemClick(provinces, 0, 0);
		ListView cities = (ListView) picker.cityPopup.getContentView().findViewById(R.id.yk_city_lv);
		cities.performItemClick(cities, 0, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(picker.areaList.get(0), result.getStringExtra("positionProvince"));
		assertEquals(picker.cityList.get(0), result.getStringExtra("positionCity"));
	}
}
