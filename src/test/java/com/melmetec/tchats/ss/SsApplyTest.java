/*
 * Robolectric tests of the hospital application flow: the info form, its city, title, hospital,
 * text and gender pickers, and the certificate photo step ending on the success screen. Each test
 * signs a fresh account in on an SsTestServer in setUp and stops it in tearDown. pick opens a
 * picker from the caller's pending request, presses its first button and hands the result back;
 * edit builds the results that the text editors would return. Wheel pickers are set by index, and
 * their untouched state returns the first shown entry.
 */
package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The hospital application flow and its pickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SsApplyTest {
	private SsTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
		// Every test runs as a newly signed-in account on its own server.
		server.loginAs("13800000061", "小卫");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** Presses a picker's returnChoose button and hands its result back to the caller. */
	private static void pick(Class<? extends Activity> picker, Activity caller) {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		Activity p = Robolectric.buildActivity(picker, request.intent).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(0).performClick();
		// receiveResult matches the request by its intent, so the caller's onActivityResult gets
		// the request code it used.
		shadowOf(caller).receiveResult(request.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/**
	 * The extras an edit screen returns: which field was edited and the text.
	 */
	private static Intent edit(int type, String value) {
		return new Intent().putExtra("editType", type).putExtra("value", value);
	}

	@Test
	public void applicationFormCollectsFieldsThenAsksPhoto() {
		SsApplyInfosEditActivity form = Robolectric.buildActivity(SsApplyInfosEditActivity.class).setup().get();
		form.findViewById(R.id.yk_apply_citylay).performClick();
		pick(SsCityChoseActivity.class, form);
		// The city picker left untouched gives its first shown entry, 广东 深圳 福田区.
		assertEquals("广东 深圳 福田区", form.cityText.getText().toString());
		form.findViewById(R.id.yk_apply_zclay).performClick();
		pick(SsZcChoseActivity.class, form);
		assertEquals("医师 主任医师", ((android.widget.TextView) form.findViewById(R.id.yk_apply_zc)).getText().toString());
		form.findViewById(R.id.yk_apply_hospitallay).performClick();
		Intent hospital = shadowOf(form).getNextStartedActivityForResult().intent;
		// The hospital picker is started with the province chosen in the city step.
		assertEquals("广东", hospital.getStringExtra("province"));
		// The hospital result uses the picker's own RESULT_CODE, not RESULT_OK, and carries
		// hospitalId "7" besides the name.
		shadowOf(form).receiveResult(hospital, SsHospitalChoseActivity.RESULT_CODE, edit(7, "人民医院").putExtra("hospitalId", "7"));
		form.findViewById(R.id.yk_apply_namelay).performClick();
		// edit type 0 answers the name field and type 4 the phone field.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, edit(0, "卫医生"));
		form.findViewById(R.id.yk_apply_classtellay).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, edit(4, "13800000062"));

		form.findViewById(R.id.yk_next_btn).performClick();
		// Next starts the photo screen only after every field above is filled, passing the chosen
		// hospital id on.
		Intent photo = shadowOf(form).getNextStartedActivity();
		assertEquals(SsApplyPhotoInfoEditActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("7", photo.getStringExtra("hospitalId"));
	}

	@Test
	public void femalePickedInTheGenderDialogIsShown() {
		SsApplyInfoEditActivity form = Robolectric.buildActivity(SsApplyInfoEditActivity.class).setup().get();
		form.findViewById(R.id.yk_apply_sexlay).performClick();
		// The gender dialog is the popup held by the PopupDialogManager singleton, not a view of
		// the form.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.lyt_female).performClick();
		// The pick is applied to the form through posted work, so the looper is idled before
		// reading.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("女", ((android.widget.TextView) form.findViewById(R.id.yk_apply_sex)).getText().toString());
	}

	@Test
	public void certificatePhotoIsUploadedAndSubmitted() throws Exception {
		// A blank 40 by 40 PNG in the cache directory stands for the certificate photo.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		final SsApplyPhotoInfoEditActivity photo = Robolectric.buildActivity(SsApplyPhotoInfoEditActivity.class,
				new Intent().putExtra("ykApplyName", "卫医生").putExtra("hospitalId", "7")).setup().get();
		// The local broadcast is the one the screen listens for when an upload has finished, with
		// the file's path as imgPath.
		LocalBroadcastManager.getInstance(photo).sendBroadcast(
				new Intent("com.melmetec.tchat.upload.image.broadCast").putExtra("imgPath", png.getPath()));
		// imagePath is a static field, filled only once the screen has handled the broadcast.
		SsTestServer.await(() -> SsApplyPhotoInfoEditActivity.imagePath.length() > 0);
		photo.findViewById(R.id.yk_post_check_btn).performClick();
		// Submitting reaches the server first, so the test waits for the started success screen.
		SsTestServer.await(() -> shadowOf(photo).peekNextStartedActivity() != null);
		assertEquals(AutheSuccessActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());

		AutheSuccessActivity done = Robolectric.buildActivity(AutheSuccessActivity.class).setup().get();
		// The success screen's button closes the photo screen too, after the looper idles.
		done.findViewById(R.id.continute_buy_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(photo.isFinishing());
	}

	@Test
	public void classPickerReturnsTheChosenDepartment() {
		// Setting the wheel to index 2 picks 儿科; the first button of the content root returns the
		// choice with RESULT_OK.
		SsClassChoseActivity picker = Robolectric.buildActivity(SsClassChoseActivity.class).setup().get();
		((com.yk.wheel.widget.WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
		((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("儿科", shadowOf(picker).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void classPickerUntouchedReturnsTheShownDepartment() {
		SsClassChoseActivity picker = Robolectric.buildActivity(SsClassChoseActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		// With the wheel untouched, the entry at index 0, 内科, is returned.
		assertEquals("内科", shadowOf(picker).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void hospitalPickerListsHospitalsOfTheCity() throws Exception {
		final SsHospitalChoseActivity picker = Robolectric.buildActivity(SsHospitalChoseActivity.class,
				new Intent().putExtra("province", "广东").putExtra("city", "深圳")).setup().get();
		// hospitalNames is filled from the server for 广东 and 深圳; until then the wheel has nothing
		// to choose.
		SsTestServer.await(() -> picker.hospitalNames != null);
		((com.yk.wheel.widget.WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
		((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(SsHospitalChoseActivity.RESULT_CODE, shadowOf(picker).getResultCode());
		// Wheel index 1 maps to the hospital whose id is "2" in the server's answer.
		assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("hospitalId"));
	}
}
