/*
 * Exercises the app's list-side widgets inside a bare Robolectric activity built for each test
 * instance. Listener callbacks are appended to seen, so its size and order show how often and with
 * what each widget reported. Touch input is simulated with MotionEvents from touch, and widgets
 * that depend on size are measured or laid out by hand before use.
 */
package com.melmetec.tchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmetec.tchat.message.bean.GroupMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** List-side widgets as their screens use them: pull-down history, load-more head, letter index, calendar, crop, member grid. */
@RunWith(RobolectricTestRunner.class)
public class WidgetListsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Records every callback value in arrival order; JUnit makes a new instance per test, so it
	 * starts empty each time.
	 */
	private final List<Object> seen = new ArrayList<Object>();

	/**
	 * Builds an event at x 100 and the given y, with the down and event times both set to now and
	 * no meta state.
	 */
	private static MotionEvent touch(int action, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, 100, y, 0);
	}

	@Test
	public void pullingDownAtTheTopAsksForOlderMessagesOnce() {
		PullDownListView list = new PullDownListView(activity);
		list.setRefreshListioner(new PullDownListView.PullDownListener() {
			public void onRefresh(boolean pullDown) {
				seen.add(pullDown);
			}

			public void onLoadMore() {
			}
		});
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 500));
		// Moves to 400 and 500 give a single refresh, not one per move.
		assertEquals(1, seen.size());
		list.onLoadComplete();
		list.setHasMore(false);
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
		// After onLoadComplete and setHasMore(false) the same pull is expected to give no further
		// refresh.
		assertEquals(1, seen.size());
	}

	@Test
	public void loadMoreHeadAsksOnceUntilComplete() {
		SearchListView list = new SearchListView(activity);
		list.setOnRefreshListener(() -> seen.add("more"));
		// The clickable load-more head is taken as the parent of loadingText.
		View head = (View) list.loadingText.getParent();
		head.performClick();
		head.performClick();
		// A second click while loading is ignored, and only onRefreshComplete allows the next
		// request.
		assertEquals(1, seen.size());
		list.onRefreshComplete();
		head.performClick();
		assertEquals(2, seen.size());
	}

	@Test
	public void letterIndexScrollsToTheTouchedLetter() {
		SideBar bar = new SideBar(activity);
		TextView letter = new TextView(activity);
		bar.setTextView(letter);
		bar.setOnTouchingLetterChangedListener(s -> seen.add(s));
		// Layout gives the bar its 270 height; the touch at y 25 is then expected to select C and
		// show it in the linked text view.
		bar.layout(0, 0, 30, 270);
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 25));
		assertEquals("C", seen.get(0));
		assertEquals("C", letter.getText().toString());
	}

	@Test
	public void calendarNextMonthTellsTheNewMonth() {
		MyCalendar calendar = new MyCalendar(activity);
		// Each report is stored as year*100 + month, so December 2026 followed by the next month
		// must give 202701, January of 2027.
		calendar.setOnCalendarDateChangedListener((year, month) -> seen.add(year * 100 + month));
		calendar.showMonth(2026, 12);
		calendar.goToNextMonth();
		assertEquals(202701, seen.get(0));
		// formatDate must yield four-digit year, then two-digit month and day, joined by dashes.
		assertTrue(calendar.formatDate(Calendar.getInstance().getTime()).matches("\\d{4}-\\d{2}-\\d{2}"));
	}

	@Test
	public void avatarCropGivesTheSquareInTheFrame() {
		ClipImageLayout crop = new ClipImageLayout(activity);
		crop.setClipBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		// An 800x600 bitmap goes into a 480x800 layout; the clip must come out square and narrower
		// than 480.
		crop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		crop.layout(0, 0, 480, 800);
		Bitmap clipped = crop.clip();
		assertEquals(clipped.getWidth(), clipped.getHeight());
		assertTrue(clipped.getWidth() < 480);
	}

	@Test
	public void memberGridShowsCheckBoxesOnlyOnCellsWithCountZero() {
		PagedGridView grid = new PagedGridView(activity);
		final List<GroupMemberItemView> cells = new ArrayList<GroupMemberItemView>();
		// cells fills in the order getView is called; the checks assume positions 0 and 1 come
		// first and second.
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 2;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				GroupMemberItemView cell = new GroupMemberItemView(activity);
				// Position is passed in ItemData's first and last arguments; after
				// setItemsChecked(true), cell 0's first child must be visible and cell 1's gone.
				cell.bind(new GroupMember(), new ItemData(position, 0, 0, "m" + position, "", position));
				cells.add(cell);
				return cell;
			}
		});
		grid.setItemsChecked(true);
		assertEquals(View.VISIBLE, cells.get(0).getChildAt(0).getVisibility());
		assertEquals(View.GONE, cells.get(1).getChildAt(0).getVisibility());
	}
}
