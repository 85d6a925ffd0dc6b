/*
 * Robolectric tests drive register steps 2 and 3: nickname and gender, choosing camera or gallery
 * for an avatar, and a gallery pick the media store cannot resolve. They also cover cropping, then
 * uploading the picture before the main screen opens. Native graphics mode lets bitmaps encode to
 * real files. setUp only creates the SsTestServer; tests that need an account call loginAs, while
 * the nickname test runs the register request the screen itself sends. choose opens the avatar
 * popup and taps a row found by its visible text.
 */
package com.melmetec.tchats.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.SsMainActivity;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Register steps 2 (nickname, gender) and 3 (avatar: camera or gallery, crop, upload). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SsRegisterTest {
	private SsTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new SsTestServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void nicknameAndGenderRegisterThenAskIcon() throws Exception {
		// Asks for a register code so code() can read it from the server's printout; the intent
		// then carries phone, password and code as step 1 passes them.
		server.post("HealthComm/memacct/sendVerificationCode", "{\"phone\":\"13800000011\",\"type\":1}");
		Intent start = new Intent().putExtra("phone", "13800000011").putExtra("password", "123456")
				.putExtra("code", server.code("13800000011"));
		final SsSetMyInfo info = Robolectric.buildActivity(SsSetMyInfo.class, start).setup().get();
		((EditText) info.findViewById(R.id.myinfo_nickName)).setText("小李");
		((RadioButton) info.findViewById(R.id.myinfo_womencb)).setChecked(true);
		// The next button sends the register request; the answer comes on a worker thread, so
		// await polls until a start is queued.
		info.findViewById(R.id.myinfo_nextBtn).performClick();
		SsTestServer.await(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(SsSetMyIcon.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// A saved login answer with data shows that the register answer was stored as the login.
		assertNotNull(AppPreferences.getLoginResponse().getData());
	}

	@Test
	public void iconChooserOpensCameraAndGallery() throws Exception {
		server.loginAs("13800000012", "小赵");
		SsSetMyIcon icon = Robolectric.buildActivity(SsSetMyIcon.class).setup().get();
		choose(icon, "拍照");
		// The camera row starts ACTION_IMAGE_CAPTURE for result and the album row starts
		// ACTION_PICK; rows are matched by their text, so changing the labels breaks these calls.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(icon).getNextStartedActivityForResult().intent.getAction());
		choose(icon, "从相册选择");
		assertEquals(Intent.ACTION_PICK, shadowOf(icon).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void galleryPickNotInMediaStoreDoesNotCrash() throws Exception {
		server.loginAs("13800000014", "小孙");
		SsSetMyIcon icon = Robolectric.buildActivity(SsSetMyIcon.class).setup().get();
		choose(icon, "从相册选择");
		Intent pick = shadowOf(icon).getNextStartedActivityForResult().intent;
		// A uri under the external images collection with no media row: the cursor set for it has
		// only the DATA column and no rows.
		Uri gone = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "404");
		RoboCursor none = new RoboCursor();
		none.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media.DATA));
		shadowOf(icon.getContentResolver()).setCursor(gone, none);
		// The screen gets the pick back with that uri and an empty cursor; it must not crash and
		// must start no further activity, such as a crop.
		shadowOf(icon).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gone));
		assertNull(shadowOf(icon).getNextStartedActivityForResult());
	}

	/** Taps the head picture, then the chooser's row labelled label. */
	private static void choose(SsSetMyIcon icon, String label) {
		// The click shows a popup. The application's latest popup is searched for the label, and
		// the parent of the first match is clicked, so the label must sit directly inside the
		// clickable row. If the label is absent, get(0) throws IndexOutOfBoundsException.
		icon.findViewById(R.id.setmyicon_head).performClick();
		ArrayList<View> found = new ArrayList<View>();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		// Idling lets work posted by the row click run before the caller reads the started
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void croppedIconIsUploadedThenMainOpens() throws Exception {
		server.loginAs("13800000013", "小钱");
		File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.png");
		try (FileOutputStream out = new FileOutputStream(src)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A one-element array lets the anonymous receiver store the path for the test to read.
		final String[] cropped = new String[1];
		// Listens for the same local broadcast the crop screen sends, to capture the cropped
		// file's path.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				cropped[0] = intent.getStringExtra("imgPath");
			}
		}, new IntentFilter("com.melmetec.tchat.upload.image.broadCast"));
		// The icon screen is built before cropping, so it exists to receive the broadcast and set
		// uploadedImagePath.
		final SsSetMyIcon icon = Robolectric.buildActivity(SsSetMyIcon.class).setup().get();
		SsHeadUploadClipActivity clip = Robolectric.buildActivity(SsHeadUploadClipActivity.class,
				new Intent().putExtra("bitmap", src.getPath())).setup().get();
		// mSuccess crops the 200 by 200 source given by the bitmap extra and broadcasts imgPath;
		// idling delivers the broadcast.
		clip.findViewById(R.id.mSuccess).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(new File(cropped[0]).length() > 0);
		assertEquals(cropped[0], icon.uploadedImagePath);

		// next uploads the picture; await polls until the main screen is started, after which the
		// static headImg must be non-empty.
		icon.findViewById(R.id.myicon_nextBtn).performClick();
		SsTestServer.await(() -> shadowOf(icon).peekNextStartedActivity() != null);
		assertEquals(SsMainActivity.class.getName(), shadowOf(icon).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SsSetMyIcon.headImg.length() > 0);
	}
}
