/*
 * Two screen checks. The first puts a file and a folder in the emulated external storage, opens
 * the file screen's all-files view and waits for the browser list to load; it expects the folder
 * first, and a click on it to make it the current path. The second stores a login and user info in
 * preferences, opens the add-friend screen and taps the my-QR-code row. It expects a popup with
 * the user's nickname and a drawn code image.
 */
package com.melmetec.tchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.MyFileActivity;
import com.melmetec.tchats.ss.SsAddFriendMainActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The phone-file browser of the file screen, and the "my QR code" popup of the add-friend screen. */
@RunWith(RobolectricTestRunner.class)
public class FileAndQrCodeTest {

	@Test
	public void fileBrowserListsFoldersFirstAndOpensThem() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		// One file and one folder, so the list below must hold at least two rows before it counts
		// as loaded.
		new File(root, "a.txt").createNewFile();
		new File(root, "Zdir").mkdirs();
		MyFileActivity screen = Robolectric.buildActivity(MyFileActivity.class).setup().get();
		screen.findViewById(R.id.btn_file_operation_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FileLayout files = (FileLayout) screen.findViewById(R.id.file_search);
		// One idle does not finish the listing, so this polls up to 100 times, 20 ms apart, idling
		// the main looper each time. It stops once the adapter exists and holds both entries.
		for (int i = 0; i < 100 && (files.adapter == null || files.adapter.getCount() < 2); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Zdir", ((File) files.adapter.getItem(0)).getName());
		// A click on row 0 enters the folder, and getLastPath then reports that folder's absolute
		// path.
		files.listView.performItemClick(null, 0, 0);
		assertEquals(new File(root, "Zdir").getAbsolutePath(), files.getLastPath());
	}

	@Test
	public void myQrCodeShowsTheUserAndACode() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		AppPreferences.saveUserInfoResponse("{\"userId\":7,\"kxID\":\"1007\",\"nickName\":\"张三\",\"phone\":\"13900000007\",\"sex\":\"男\"}");
		SsAddFriendMainActivity screen = Robolectric.buildActivity(SsAddFriendMainActivity.class).setup().get();
		screen.findViewById(R.id.layout_my_qr_info).performClick();
		// The popup is looked up through the application shadow, which records the latest
		// PopupWindow shown, rather than through the screen.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		assertEquals("张三", ((TextView) content.findViewById(R.id.ss_qrshow_nickname)).getText().toString());
		// Only the presence of a drawable is checked; the code's content is not read.
		assertNotNull(((ImageView) content.findViewById(R.id.qrcode_show_icon)).getDrawable());
	}
}
