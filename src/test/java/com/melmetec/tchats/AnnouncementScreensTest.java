/*
 * Drives the announcement flow against a signed-in ScreenTestServer with the chat link bound;
 * after each test the link is unbound and the server stopped. The list screen is opened once to
 * fetch the publish ranges into the database, then again so that it offers create. The create form
 * picks a range through the range screen's result and publishes after a confirm popup. The list
 * fills once the new announcement is pushed back; its row opens the detail, and a detail opened
 * with a type other than 1 loads its content from the server.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Announcements: the list offers "create" once the ranges are known, a published one is pushed back, its detail opens. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementScreensTest {
	private ScreenTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new ScreenTestServer();
		server.signIn("13900000081", "小周");
		server.bindChatLink();
	}

	@After
	public void tearDown() throws Exception {
		// Unbinds before stopping the server, the reverse of the order in setUp.
		server.unbindChatLink();
		server.stop();
	}

	@Test
	public void publishedAnnouncementIsListedAndOpens() throws Exception {
		// the first visit fetches the ranges this user may publish to; the next one offers "create"
		Robolectric.buildActivity(WorkingAnnounceActivity.class).setup();
		// Waits until the current user's ranges are stored, since the first screen build only
		// starts that fetch.
		ScreenTestServer.await(() -> !WiDbHelperMgr.getInstance().getAnnouncementDao().getAnnouncementRanges(UserManager.getInstance().getCurrentUserId()).isEmpty());
		// This second build finds the stored ranges, so the create button is visible.
		WorkingAnnounceActivity list = Robolectric.buildActivity(WorkingAnnounceActivity.class).setup().get();
		TextView create = list.findViewById(R.id.mSender);
		assertEquals(View.VISIBLE, create.getVisibility());
		create.performClick();

		CreateAnnounceActivity form = Robolectric.buildActivity(CreateAnnounceActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		form.findViewById(R.id.layout_range).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		ActivityController<SelectAnnounceRangeActivity> range = Robolectric.buildActivity(SelectAnnounceRangeActivity.class, pick).setup();
		ListView ranges = range.get().findViewById(R.id.list_select_annrange);
		ranges.performItemClick(null, 0, 0);
		// The range screen's result code and intent are handed to the form by hand, with pick as
		// the request intent.
		shadowOf(form).receiveResult(pick, shadowOf(range.get()).getResultCode(), shadowOf(range.get()).getResultIntent());
		assertEquals("全体成员", ((TextView) form.findViewById(R.id.tv_ann_range)).getText().toString());

		((EditText) form.findViewById(R.id.edt_title)).setText("放假通知");
		((EditText) form.findViewById(R.id.edt_content)).setText("周五下午放假");
		form.findViewById(R.id.mSender).performClick();
		// Publishing first asks for confirmation in the shared popup; tapping its OK button sends
		// the announcement.
		PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.rOk).performClick();
		ScreenTestServer.await(form::isFinishing);

		ListView rows = list.findViewById(R.id.list_announce);
		// The row appears only after the announcement is pushed back over the chat link, so the
		// test waits for a count of 1.
		ScreenTestServer.await(() -> rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		// Clicking the row's item layout starts the detail screen, whose intent is taken on the
		// next line.
		row.findViewById(R.id.layout_working_ann_list_item).performClick();
		WorkingAnnounceDetailActivity detail = Robolectric.buildActivity(WorkingAnnounceDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("放假通知", ((TextView) detail.findViewById(R.id.tv_announce_detail_title)).getText().toString());
		assertEquals("周五下午放假", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

		// a row whose content was not pushed whole (any type but 1) fetches it from the server
		Intent longOne = new Intent().putExtra("annID", detail.getIntent().getIntExtra("annID", 0)).putExtra("annType", 2);
		WorkingAnnounceDetailActivity fetched = Robolectric.buildActivity(WorkingAnnounceDetailActivity.class, longOne).setup().get();
		// Finished when the content-fetched toast appears.
		ScreenTestServer.await(() -> fetched.getString(R.string.announce_get_content_succ).equals(ShadowToast.getTextOfLatestToast()));
	}
}
