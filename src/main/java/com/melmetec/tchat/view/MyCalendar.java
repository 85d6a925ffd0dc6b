package com.melmetec.tchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two identical month pages are flipped. Each month change fills the hidden page and then animates
 * to it. The grid is 6 rows by 7 columns, and column 0 is Sunday.
 */
@SuppressLint({ "CutPasteId", "ResourceAsColor" })
public class MyCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {

	public static final int colorWhite = Color.parseColor("#ffffff");
	public static final int colorLightGray = Color.parseColor("#D6D6D6");
	public static final int colorDarkGray = Color.parseColor("#5F5F5F");
	public static final int colorGray = Color.parseColor("#D6D6D6");
	public static final int colorGreen = Color.parseColor("#ff008000");
	public static final int colorBorderGray = Color.parseColor("#ffcccccc");
	public static final int colorBackgroundWhite = Color.parseColor("#ffffff");

	// currentPage is the page that refreshDays writes into and getDayCell reads from, so it must
	// be switched before refreshing on a month change.
	private LinearLayout pageFront, pageBack, currentPage;

	/** 日历布局总行数 */
	private int rowCount = 6;

	/** The number of columns (always 7). */
	private int columnCount = 7;

	/** The grid of days in the calendar. */
	String[][] dateGrid = new String[rowCount][columnCount];

	private GestureDetector gestureDetector;

	private Animation pushLeftInAnim;

	private Animation pushLeftOutAnim;

	private Animation pushRightInAnim;

	private Animation pushRightOutAnim;

	private float markerSize;

	private String[] weekDayNames = new String[] { "日", "一", "二", "三", "四", "五", "六" };

	/** 当天日期 */
	private Date today = new Date();

	/** 要展示的日历 */
	private Date displayDate;

	// Full year, e.g. 2024, unlike Date.getYear, which counts from 1900.
	private int year;

	// Zero-based month (0 = January); showMonth and the date-changed listener use 1 to 12.
	private int month;
	/** 上个月在日历中显示的第一天 */
	private int prevMonthFirstDay;

	// Keyed by "yyyy-MM-dd" as made by formatDate. Only the presence of a key is checked; the
	// color value is not read here.
	private Map<String, Integer> markedDates = new HashMap<String, Integer>();

	// Keyed by "yyyy-MM-dd". The value goes to setBackgroundResource, so it must be a drawable
	// resource id, not a color.
	private Map<String, Integer> dayBgColors = new HashMap<String, Integer>();

	/** 本月日期按周各天的毫秒数 */
	private ArrayList<Long> dayTimestamps = new ArrayList<Long>();

	/** 本月日历展示的最早时间 */
	public long monthFirstDay;

	/** 本月日历展示的最晚时间 */
	public long monthLastDay;

	/**
	 * The {@link OnDayClickListener} for this.
	 */
	OnDayClickListener clickListener;

	/**
	 * The {@link OnMonthChangeListener} for this.
	 */
	private OnMonthChangeListener dateChangedListener;

	public MyCalendar(Context context) {
		super(context);
		init();
	}

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {

		// 设置背景色
		setBackgroundColor(colorBackgroundWhite);

		// 手势检测
		gestureDetector = new GestureDetector(this);

		pushLeftInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
		pushLeftOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		pushRightInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
		pushRightOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);

		// 年份页面初始化
		pageFront = new LinearLayout(getContext());
		pageFront.setOrientation(LinearLayout.VERTICAL);
		pageFront.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// 月份页面初始化
		pageBack = new LinearLayout(getContext());
		pageBack.setOrientation(LinearLayout.VERTICAL);
		pageBack.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Must be set before refreshDays, which fills cells through getDayCell on currentPage.
		currentPage = pageFront;
		addView(pageFront);
		addView(pageBack);

		// Both pages get the same structure, so getDayCell works whichever one is current.
		buildPage(pageFront);
		buildPage(pageBack);

		year = today.getYear() + 1900;
		month = today.getMonth();

		// Always the first of the month, so getDay gives the column where day 1 goes.
		displayDate = new Date(year - 1900, month, 1);
		refreshDays();

	}

	/**
	 * 生成页面
	 * 
	 * @param page
	 *            LinearLayout
	 */
	private void buildPage(LinearLayout page) {
		LinearLayout dayNames = new LinearLayout(getContext());
		dayNames.setBackgroundColor(colorWhite);
		dayNames.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		// Same value for both pages; setMarker uses it for the dot size.
		markerSize = getResources().getDimension(R.dimen.p10);
		rowParams.setMargins(0, 0, 0, 0);

		dayNames.setLayoutParams(rowParams);
		// The weekday header must stay child 0 and the day container child 1, because getDayCell
		// reads index 1.
		page.addView(dayNames);

		// 本地设置日期名称
		for (int i = 0; i < columnCount; i++) {
			TextView dayName = new TextView(getContext());
			dayName.setGravity(Gravity.CENTER);
			dayName.setText(weekDayNames[i]);

			dayName.setTextColor(colorLightGray);
			LinearLayout.LayoutParams dayNameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);

			dayName.setLayoutParams(dayNameParams);

			dayNames.addView(dayName);
		}
		LinearLayout monthDayContainer = new LinearLayout(getContext());
		monthDayContainer.setOrientation(LinearLayout.VERTICAL);
		// Weight 5 against the header's 1 gives the header one sixth of the page height.
		monthDayContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 5));

		page.addView(monthDayContainer);
		// **************** 日期列表 ***************//
		for (int i = 0; i < rowCount; i++) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams rowContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
			row.setLayoutParams(rowContainerParams);

			monthDayContainer.addView(row);
			// **************** 日期 ***************//
			for (int j = 0; j < columnCount; j++) {
				RelativeLayout dayContainer = new RelativeLayout(getContext());
				LinearLayout.LayoutParams dayContainerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);
				dayContainer.setLayoutParams(dayContainerParams);
				row.addView(dayContainer);
				// A cell later holds a TextView at index 0 and at most one marker ImageView at
				// index 1, added by refreshDays and setMarker.
				dayContainer.setOnClickListener(new CalendarDayClickListener(this));
			}
		}

	}

	/**
	 * Refresh the calendar's day contents after the month has changed.
	 */
	public void refreshDays() {
		int currentMonthDate = 1;
		// 0 is Sunday, so this is both the column of day 1 and the number of leading cells taken
		// by the previous month.
		int firstDayColumn = displayDate.getDay();
		int lastDateOfMonth = daysInMonth(displayDate.getYear(), displayDate.getMonth());

		dayTimestamps.clear();

		// 用于日历中跃迁的下个月日期计数器
		int nextMonthDate = 1;
		// Every cell, including days from the months before and after, gets a key in dateGrid and
		// a timestamp, 42 in all.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				// Skipped when the month starts on Sunday; the grid then begins with day 1 and
				// shows no previous-month days.
				if (i == 0 && j == 0 && firstDayColumn != 0) {
					int prevMonth;
					int prevYear;
					if (displayDate.getMonth() == 0) {
						prevMonth = 11;
						prevYear = displayDate.getYear() - 1;
					} else {
						prevMonth = displayDate.getMonth() - 1;
						prevYear = displayDate.getYear();
					}
					// First previous-month day shown. Example: the previous month has 30 days and
					// day 1 falls on Wednesday (3), so 30 - 3 + 1 = 28 and the cells show 28, 29,
					// 30.
					prevMonthFirstDay = daysInMonth(prevYear, prevMonth) - firstDayColumn + 1;

					for (int d = 0; d < firstDayColumn; d++) {
						int day = prevMonthFirstDay + d;

						RelativeLayout dayContainer = getDayCell(0, d);
						dayContainer.setGravity(Gravity.CENTER);
						// 设置 MonthDayView
						TextView dayToDisplay;
						// Cells are reused across refreshes; the TextView is created only the
						// first time a cell is filled.
						if (dayContainer.getChildCount() > 0) {
							dayToDisplay = (TextView) dayContainer.getChildAt(0);
						} else {

							LinearLayout.LayoutParams dayToDisplayParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							dayToDisplay = new TextView(getContext());
							dayContainer.setPadding(UserSession.dip2px(App.appContext, 10.0F), UserSession.dip2px(App.appContext, 5.0F), UserSession.dip2px(App.appContext, 10.0F), UserSession.dip2px(App.appContext, 5.0F));
							dayToDisplay.setLayoutParams(dayToDisplayParams);
							dayToDisplay.setGravity(Gravity.CENTER);
							dayContainer.addView(dayToDisplay);
						}
						dayToDisplay.setText(Integer.toString(day));

						dayToDisplay.setTextColor(colorGray);
						dateGrid[0][d] = formatDate(new Date(prevYear, prevMonth, day));
						// Days from other months never get their dayBgColors drawable applied; a
						// day with an entry just keeps its previous background.
						if (dayBgColors.get(dateGrid[0][d]) == null)// 如果没有设置过随课时间
							dayToDisplay.setBackgroundColor(Color.TRANSPARENT);

						setMarker(dayContainer, 0, d, false);

					}
					// The loop's j++ then resumes at column firstDayColumn, the cell for day 1.
					j = firstDayColumn - 1;
				} else {

					RelativeLayout dayContainer = getDayCell(i, j);
					dayContainer.setGravity(Gravity.CENTER);
					// 设置 MonthDayView
					TextView dayToDisplay;
					if (dayContainer.getChildCount() > 0) {
						dayToDisplay = (TextView) dayContainer.getChildAt(0);
					} else {
						LinearLayout.LayoutParams dayToDisplayParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						dayToDisplay = new TextView(getContext());
						dayToDisplay.setLayoutParams(dayToDisplayParams);
						dayContainer.setPadding(UserSession.dip2px(App.appContext, 10.0F), UserSession.dip2px(App.appContext, 5.0F), UserSession.dip2px(App.appContext, 10.0F), UserSession.dip2px(App.appContext, 5.0F));
						dayToDisplay.setGravity(Gravity.CENTER);
						dayContainer.addView(dayToDisplay);
					}

					// Once the month runs out, the remaining cells show the next month starting
					// from 1.
					if (currentMonthDate <= lastDateOfMonth) {
						dateGrid[i][j] = formatDate(new Date(displayDate.getYear(), displayDate.getMonth(), currentMonthDate));

						dayToDisplay.setText(Integer.toString(currentMonthDate));

						// 判断是否是本月 和 今天
						if (today.getDate() == currentMonthDate && today.getMonth() == displayDate.getMonth() && today.getYear() == displayDate.getYear()) {
							// 如果是今天
							dayToDisplay.setText(Integer.toString(currentMonthDate));
							dayToDisplay.setTextColor(Color.WHITE);
							dayToDisplay.setBackgroundResource(R.drawable.calendar_mark_blue);

						} else {
							dayToDisplay.setTextColor(colorDarkGray);
							dayToDisplay.setBackgroundColor(Color.TRANSPARENT);
						}
						// Applied after the today styling, so a background entry replaces today's
						// blue highlight while the text stays white.
						if (dayBgColors.get(dateGrid[i][j]) != null) {
							dayToDisplay.setTextColor(Color.WHITE);
							dayToDisplay.setBackgroundResource(dayBgColors.get(dateGrid[i][j]));
						}
						// Today's dot is white so that it shows on the blue today background.
						if (today.getDate() == currentMonthDate && today.getMonth() == displayDate.getMonth() && today.getYear() == displayDate.getYear()) {
							// 如果是今天
							setMarker(dayContainer, i, j, true);

						} else {
							setMarker(dayContainer, i, j, false);
						}
						currentMonthDate++;
					} else {
						// December rolls over to January of the next year; years here are Date
						// offsets from 1900.
						if (displayDate.getMonth() == 11) {
							dateGrid[i][j] = formatDate(new Date(displayDate.getYear() + 1, 0, nextMonthDate));
						} else {
							dateGrid[i][j] = formatDate(new Date(displayDate.getYear(), displayDate.getMonth() + 1, nextMonthDate));
						}

						dayToDisplay.setText(Integer.toString(nextMonthDate));
						dayToDisplay.setTextColor(colorGray);
						if (dayBgColors.get(dateGrid[i][j]) == null)// 如果没有设置过随课时间
							dayToDisplay.setBackgroundColor(Color.TRANSPARENT);
						setMarker(dayContainer, i, j, false);
						nextMonthDate++;
					}
				}
				// Parsed with the same pattern formatDate produces. The list ends with 42 entries
				// in row-major order.
				dayTimestamps.add(TimeUtils.parseToMillis(dateGrid[i][j], "yyyy-MM-dd"));
			}
		}
		// 第一格日期的月份
		int firstCellMonth = Integer.parseInt(dateGrid[0][0].substring(5, 7));
		monthLastDay = dayTimestamps.get(dayTimestamps.size() - 1);
		// Equal only when day 1 sits in the top-left cell, that is, when the month starts on
		// Sunday.
		if (firstCellMonth == displayDate.getMonth() + 1) {
			monthFirstDay = dayTimestamps.get(0);
		} else {
			// For January the month becomes -1, which Date rolls into December of the previous
			// year. The result is local midnight of the first previous-month day shown.
			monthFirstDay = new Date(displayDate.getYear(), displayDate.getMonth() - 1, prevMonthFirstDay).getTime();
		}
		Log.i("heheda", "startdate :" + TimeUtils.formatDate(new Date(TimeUtils.normalizeMillis(monthFirstDay))) + "enddate  :" + TimeUtils.formatDate(new Date(TimeUtils.normalizeMillis(monthLastDay))));
	}

	// month is 1 to 12. Refreshes the current page in place, with no animation and no date-changed
	// callback.
	public void showMonth(int year, int month) {
		this.year = year;
		this.month = month - 1;
		displayDate = new Date(this.year - 1900, this.month, 1);
		refreshDays();
	}

	public void goToToday() {
		// Local variable; the today field, which drives the highlight, is left as it is.
		Date today = new Date();
		year = today.getYear() + 1900;
		month = today.getMonth();

		displayDate = new Date(year - 1900, month, 1);
		refreshDays();
	}

	/**
	 * Show the next month's days.
	 */
	public synchronized void goToNextMonth() {
		// Switch to the hidden page first so refreshDays fills it, then showNext brings it into
		// view.
		if (currentPage == pageFront) {
			currentPage = pageBack;
		} else {
			currentPage = pageFront;
		}
		setInAnimation(pushLeftInAnim);
		setOutAnimation(pushLeftOutAnim);

		if (month == 11) {
			year++;
			month = 0;
		} else {
			month++;
		}
		displayDate = new Date(year - 1900, month, 1);
		refreshDays();

		showNext();
		if (dateChangedListener != null) {
			// Listeners get a 1-based month.
			dateChangedListener.onMonthChange(year, month + 1);
		}
	}

	/**
	 * Show the previous month's days.
	 */
	public synchronized void goToPreviousMonth() {
		// Same order as goToNextMonth: fill the hidden page, then flip to it with the right-push
		// animations.
		if (currentPage == pageFront) {
			currentPage = pageBack;
		} else {
			currentPage = pageFront;
		}
		setInAnimation(pushRightInAnim);
		setOutAnimation(pushRightOutAnim);

		if (month == 0) {
			year--;
			month = 11;
		} else {
			month--;
		}
		displayDate = new Date(year - 1900, month, 1);
		refreshDays();

		showPrevious();

		if (dateChangedListener != null) {
			dateChangedListener.onMonthChange(year, month + 1);
		}
	}

	@SuppressWarnings("deprecation")
	public int getCalendarYear() {
		return displayDate.getYear() + 1900;
	}

	public int getCalendarMonth() {
		return displayDate.getMonth() + 1;
	}

	/**
	 * Mark the specified date in the calendar.
	 * 
	 * @param date
	 *            a {@link Date}
	 * @param color
	 *            color for the marker.
	 */
	public void markDate(Date date, int color) {
		// The marker appears only if the date is one of the 42 cells shown.
		markDate(formatDate(date), color);
	}

	/**
	 * Mark the specified date in the calendar.
	 * 
	 * @param date
	 *            a {@link Date} as a String
	 */
	public void markDate(String date, int color) {
		markedDates.put(date, color);
		refreshDays();
	}

	/**
	 * Mark the specified dates in the calendar.
	 * 
	 * @param dates
	 *            an array of {@link Date}s
	 */
	public void markDates(Date[] dates, int color) {
		// Refreshes once, after all entries are added.
		int len = dates.length;
		for (int i = 0; i < len; i++) {
			markedDates.put(formatDate(dates[i]), color);
		}
		refreshDays();
	}

	/**
	 * Mark the specified dates in the calendar.
	 * 
	 * @param dates
	 *            a list of dates as Strings
	 */
	public void applyMarks(List<String> dates, int color) {
		for (int i = 0; i < dates.size(); i++) {
			markedDates.put(dates.get(i), color);
		}
		refreshDays();
	}

	/**
	 * Unmark the specified date in the calendar.
	 * 
	 * @param date
	 *            a {@link Date}
	 */
	public void unmarkDate(Date date) {
		removeMark(formatDate(date));
	}

	/**
	 * Unmark the specified date in the calendar.
	 * 
	 * @param date
	 *            a {@link Date} as a String
	 */
	public void removeMark(String date) {
		markedDates.remove(date);
		refreshDays();
	}

	/**
	 * Clear all date markers in the calendar.
	 */
	public void clearMarkers() {
		markedDates.clear();
		refreshDays();
	}

	/**
	 * Set the calendar dayField's background colour
	 * 
	 * @param date
	 *            a Date
	 * @param color
	 *            colour for the background
	 */
	public void setCalendarDayBgColor(Date date, int color) {
		setCalendarDayBgColor(formatDate(date), color);
	}

	/**
	 * Set the calendar dayField's background colour
	 * 
	 * @param date(yyyy-MM-dd)
	 *            a Date as a String
	 * @param color
	 *            colour for the background
	 */
	public void setCalendarDayBgColor(String date, int color) {
		dayBgColors.put(date, color);
		refreshDays();
	}

	/**
	 * Set the calendar dayField's background colour
	 * 
	 * @param date
	 *            a list of dates as Strings
	 * @param color
	 *            colour for the background
	 */
	public void setCalendarDaysBgColor(List<String> date, int color) {
		for (int i = 0; i < date.size(); i++) {
			dayBgColors.put(date.get(i), color);
		}
		refreshDays();
	}

	/**
	 * Set the calendar dayField's background colour
	 * 
	 * @param date
	 *            an array of dates as Strings
	 * @param color
	 *            colour for the background
	 */
	public void setCalendarDayBgColor(String[] date, int color) {
		for (int i = 0; i < date.length; i++) {
			dayBgColors.put(date[i], color);
		}
		refreshDays();
	}

	/**
	 * Remove the calendar dayField's background colour
	 * 
	 * @param date
	 *            a Date
	 */
	public void removeDayBgColor(Date date) {
		removeDayBgColor(formatDate(date));
	}

	/**
	 * Remove the calendar dayField's background colour
	 * 
	 * @param date
	 *            a Date as a String
	 */
	public void removeDayBgColor(String date) {
		dayBgColors.remove(date);
		refreshDays();
	}

	/**
	 * Clear all date background colour in the calendar.
	 */
	public void clearDayBgColors() {
		dayBgColors.clear();
		refreshDays();
	}

	/**
	 * Retrieve the date for the specified row and column.
	 * 
	 * @param row
	 *            starts at 0
	 * @param column
	 *            starts at 0 (Sunday)
	 * @return a date as a String
	 */
	public String getDateAt(int row, int column) {
		// Row must be 0 to 5 and column 0 to 6. Cells outside the shown month return the
		// neighbouring month's date.
		return dateGrid[row][column];
	}

	/**
	 * Return true of the date is marked on the calendar.
	 * 
	 * @param date
	 * @return a boolean
	 */
	public boolean hasMark(String date) {
		return markedDates.get(date) != null;
	}

	/**
	 * clear all markedDates and dayBgColor
	 */
	public void clearAll() {
		// Does not call refreshDays, so the grid keeps showing old markers and backgrounds until
		// the next refresh.
		markedDates.clear();
		dayBgColors.clear();
	}

	/**
	 * Set the marker on the correct days
	 * 
	 * @param dayContainer
	 *            a RelativeLayout
	 * @param i
	 *            row
	 * @param j
	 *            column
	 * @param thisDay
	 *            a boolean
	 */
	public void setMarker(RelativeLayout dayContainer, int i, int j, boolean thisDay) {
		int childCount = dayContainer.getChildCount();

		// Child 0 is the day TextView, so two or more children means a marker is already there.
		// This keeps repeated refreshes from stacking markers.
		if (markedDates.get(dateGrid[i][j]) != null) {
			// 标点容器
			if (childCount < 2) {

				// The dot is 60% of markerSize, centred at the bottom of the cell.
				RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams((int) (markerSize * 0.6), (int) (markerSize * 0.6));
				markerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				markerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				markerParams.setMargins(0, 0, 0, 3);
				ImageView markerView = new ImageView(getContext());
				markerView.setLayoutParams(markerParams);
				if (thisDay) {
					markerView.setBackgroundResource(R.drawable.calendar_mark_white);
				} else {
					markerView.setBackgroundResource(R.drawable.calendar_mark_blue);
				}

				dayContainer.addView(markerView);
			}
		} else {
			if (childCount > 1) {
				dayContainer.removeView(dayContainer.getChildAt(1));
			}
		}
	}

	/**
	 * How many days are in the indicated month?
	 * 
	 * @param year
	 * @param month
	 * @return int
	 */
	private int daysInMonth(int year, int month) {
		// year is in Date form (years since 1900). clear() resets the day fields, so setting MONTH
		// cannot roll over from today's day of month. Example: (124, 1) is February 2024, giving
		// 29.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year + 1900);
		cal.set(Calendar.MONTH, month);

		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Get the day cell for the specified row and column in the current calendar page.
	 * 
	 * @param row
	 * @param column
	 * @return a RelativeLayout
	 */
	private RelativeLayout getDayCell(int row, int column) {
		// Index 1 is the day container that buildPage adds after the weekday header.
		LinearLayout monthDayContainer = (LinearLayout) currentPage.getChildAt(1);

		LinearLayout rowContainer = (LinearLayout) monthDayContainer.getChildAt(row);
		RelativeLayout myContainer = (RelativeLayout) rowContainer.getChildAt(column);

		return myContainer;
	}

	// Produces "yyyy-MM-dd", e.g. 2024-03-05. This is the key format for dateGrid and both maps.
	public String formatDate(Date date) {
		return new StringBuilder(padNumber(date.getYear() + 1900, 4)).append("-").append(padNumber(date.getMonth() + 1, 2)).append("-").append(padNumber(date.getDate(), 2)).toString();
	}

	// Pads only for lengths 2 and 4; any other length returns the plain number.
	private static String padNumber(int num, int length) {
		String str = "";
		if (length == 2) {
			if (num < 10) {
				str = "0" + num;
			} else {
				str += num;
			}
		} else if (length == 4) {

			if (num < 10) {
				str = "000" + num;
			} else if (num < 100 && num > 10) {
				str = "00" + num;
			} else if (num < 1000 && num > 100) {
				str = "0" + num;
			} else {
				str += num;
			}
		} else {
			str += num;
		}
		return str;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every event reaches the detector first, so a fling over the clickable day cells still
		// changes month. Unless a callback returns true, the event goes on to the cells.
		if (gestureDetector != null) {
			if (gestureDetector.onTouchEvent(ev)) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A horizontal travel of more than 20 pixels counts, whatever the velocity or vertical
		// movement; a leftward swipe goes to the next month.
		if (e1.getX() - e2.getX() > 20) {
			// Fling left
			goToNextMonth();
		} else if (e1.getX() - e2.getX() < -20) {
			// Fling right
			goToPreviousMonth();
		}

		return false;

	}

	/**
	 * Get the {@link OnDayClickListener}
	 * 
	 * @return a {@link OnDayClickListener}
	 */
	public OnDayClickListener getOnCalendarClickListener() {
		return clickListener;
	}

	/**
	 * Set the {@link OnDayClickListener}.
	 * 
	 * @param listener
	 *            your {@link OnDayClickListener}.
	 */
	public void setOnCalendarClickListener(OnDayClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Get the {@link OnMonthChangeListener}.
	 * 
	 * @return a {@link OnMonthChangeListener}
	 */
	public OnMonthChangeListener getOnCalendarDateChangedListener() {
		return dateChangedListener;
	}

	/**
	 * Set the {@link OnMonthChangeListener}.
	 * 
	 * @param dateChangedListener
	 *            your {@link OnMonthChangeListener}
	 */
	public void setOnCalendarDateChangedListener(OnMonthChangeListener dateChangedListener) {
		this.dateChangedListener = dateChangedListener;
	}

	/**
	 * The interface for the listener when a date is clicked.
	 */
	public interface OnDayClickListener {
		/**
		 * When a date is clicked.
		 * 
		 * @param row
		 *            starts at 0 (top)
		 * @param column
		 *            starts at 0 (Sunday)
		 * @param date
		 *            a date formatted as a TextKey (YYYY-MM-DD)
		 */
		public void onDayClick(int row, int column, String date);
	}

	/**
	 * The interface for the listener when the user swipes or uses the next or previous buttons to navigate between months.
	 */
	public interface OnMonthChangeListener {
		/**
		 * 
		 * @param year
		 * @param month
		 *            an integer between 1 and 12
		 */
		public void onMonthChange(int year, int month);

	}

	public Date getThisday() {
		return today;
	}

	public void setThisday(Date today) {
		// Does not refresh; the highlight moves on the next refresh.
		this.today = today;
	}

	public Map<String, Integer> getDayBgColorMap() {
		// Returns the live map, so changes to it show on the next refresh.
		return dayBgColors;
	}

	public void setDayBgColorMap(Map<String, Integer> dayBgColors) {
		// The given map is used directly, not copied, and no refresh is made.
		this.dayBgColors = dayBgColors;
	}

}
