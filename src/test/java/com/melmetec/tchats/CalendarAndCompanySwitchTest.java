/*
 * Checks the meeting list's calendar mode and the company switch on the contacts page, with native
 * graphics so drawn pixels and laid-out positions are real. The calendar test compares the
 * toggle's drawn centre pixel before and after its click. It then checks the month text, the order
 * of the month controls and how 上月 and 下月 step the month. The switch test borrows
 * TitleAndButtonScreensTest's setup and one of its tests to reach an open company list, then picks
 * the first row.
 */
package com.melmetec.tchats;

import static com.melmetec.tchats.ScreenLook.onScreen;
import static com.melmetec.tchats.ScreenLook.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.view.PopupDialogManager;

import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/** The 会议 calendar shows its month between 上月 and 下月; a company switch reaches the 通讯录 title. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarAndCompanySwitchTest {

	@Test
	public void calendarShowsItsMonthBetweenLastAndNextAndTheDayListBelow() throws Exception {
		MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
		View toggle = list.findViewById(R.id.mTitleCalendar);
		Rect at = onScreen(toggle);
		// The pixel under the toggle's centre in list mode, kept to compare with the same spot
		// once calendar mode is drawn.
		int listLook = ScreenLook.drawn(toggle).getPixel(at.centerX(), at.centerY());
		toggle.performClick();
		AppStartTest.show(list);
		// the toggle looks different in calendar mode
		assertTrue(ScreenLook.differs(listLook, ScreenLook.drawn(toggle).getPixel(at.centerX(), at.centerY())));
		Calendar now = Calendar.getInstance();
		TextView month = (TextView) list.findViewById(R.id.popupwindow_calendar_month);
		// Calendar.MONTH counts from 0, hence the +1: month index 0 is expected as "…年1月".
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
		View root = list.getWindow().getDecorView();
		Rect last = onScreen(shown(root, "上月").get(0)), shownMonth = onScreen(month), next = onScreen(shown(root, "下月").get(0));
		// side by side, each with a width, inside the window
		assertTrue(last.width() > 0 && shownMonth.width() > 0 && next.width() > 0);
		// Each box must end at or before the next one starts, and 下月 must end inside the window's
		// width.
		assertTrue(last.right <= shownMonth.left && shownMonth.right <= next.left && next.right <= root.getWidth());
		// the day list starts on screen
		assertTrue(onScreen(list.findViewById(R.id.listview_date)).top < root.getHeight());
		// 下月 and 上月 change the month
		list.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		// Calendar.add also rolls the year: from December, one month on reads as January of the
		// next year, so the expected text follows the screen across a year end.
		now.add(Calendar.MONTH, 1);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
		list.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		list.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		// One 下月 then two 上月 leave the screen one month before the start. now was already moved
		// forward by one, so it goes back two.
		now.add(Calendar.MONTH, -2);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
	}

	@Test
	public void switchingCompanyShowsItsNameOnTheContactsTitle() throws Exception {
		// the old home's 通讯录 with the 切换企业 list open, listing 云康科技 (as TitleAndButtonScreensTest leaves it)
		TitleAndButtonScreensTest opened = new TitleAndButtonScreensTest();
		// The borrowed test class is driven by hand, so its setUp must run before its test method,
		// and its tearDown runs in finally even when an assertion fails.
		opened.setUp();
		try {
			opened.contactsTitleOpensTheCompanySwitch();
			// The home activity is read from the app's own activity stack, since the borrowed test
			// started it.
			MainActivity main = (MainActivity) ActivityStack.getInstance().getTopActivity();
			ListView companies = (ListView) PopupDialogManager.getInstance().getPopupWindow().getContentView().findViewById(R.id.listview_company_list);
			// Row 0 is the first company in the popup's list; the click goes to its rrlayout.
			companies.getChildAt(0).findViewById(R.id.rrlayout).performClick();
			// The switch's work is posted to the main looper and must run before the title can
			// show the new name.
			shadowOf(Looper.getMainLooper()).idle();
			AppStartTest.show(main);
			View page = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
			assertEquals("云康科技", ((TextView) page.findViewById(R.id.mTitleValue)).getText().toString());
		} finally {
			opened.tearDown();
		}
	}
}
