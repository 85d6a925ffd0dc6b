/*
 * Robolectric tests that build rows from three adapters on a bare activity and check what each row
 * does. Clicking a work entry of type 3 starts MyFileActivity. Ticking ten photo cells leaves nine
 * selected in AppState. A row view recycled from position 0 shows the company at position 1.
 */
package com.melmetec.tchat.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.bean.WorkingBaseInfo;
import com.melmetec.tchats.MyFileActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Rows of the work list, the photo grid and the company invitations. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {
	/**
	 * One set-up activity is the context for every adapter; in the first test it is also the
	 * activity whose next started intent is read.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void workEntryOpensItsScreen() {
		WorkingBaseInfo files = new WorkingBaseInfo();
		files.setType(3);
		files.setName("我的文件");
		files.setIntroduce("");
		WorkingListAdapter adapter = new WorkingListAdapter(activity, activity);
		adapter.setItems(Arrays.asList(files));
		adapter.getView(0, null, null).findViewById(R.id.layout_working_list_item).performClick();
		assertEquals(MyFileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void photoSelectionStopsAtNine() {
		// The selection count lives in the AppState singleton, so it is reset first; otherwise
		// selections from an earlier test would add to the count.
		AppState.getInstance().resetSelection();
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			paths.add("/sdcard/p" + i + ".jpg");
		}
		PhotoGridViewAdapter adapter = new PhotoGridViewAdapter(activity, paths, null, true, false);
		// Ten clicks against an expected cap of nine: the tenth click must not be counted, so the
		// result is 9 rather than 10.
		for (int i = 0; i < 10; i++) {
			View cell = adapter.getView(i, null, null);
			cell.findViewById(R.id.photo_wall_item_cb).performClick();
		}
		assertEquals(9, AppState.getInstance().getSelectedCount());
	}

	@Test
	public void recycledInvitationRowShowsItsOwnCompany() {
		ArrayList<CompanyIDInfor> companies = new ArrayList<CompanyIDInfor>();
		for (String name : new String[] { "云康科技", "老王的企业" }) {
			CompanyIDInfor company = new CompanyIDInfor();
			// Ids come from the list size before each add, giving 1 and 2.
			company.setCpyId(companies.size() + 1);
			company.setCpyName(name);
			companies.add(company);
		}
		SelectCompanyAdapter adapter = new SelectCompanyAdapter(activity, companies);
		// a scrolled list hands the first row's view back for the second company
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		// Passing the first row's view as convertView means the adapter must overwrite the name;
		// the first company's name here would mean the recycled view kept stale text.
		assertEquals("老王的企业", ((TextView) row.findViewById(R.id.companyName)).getText().toString());
	}
}
