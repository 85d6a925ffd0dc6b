/*
 * A compound view that lets the user pick a begin and end date with a DatePickerDialog and type a
 * number of days and hours into two EditTexts. It inflates date_view into itself. Dates are kept
 * three ways at once: millis fields for comparison, Calendars that seed the pickers, and display
 * text. The constructor must run initDates before initViews, because formatDate needs dateFormat.
 * The edit image, touch and focus listeners switch the fields into an editing look and swap "0"
 * with empty text. validateInput checks the dates and numbers in a fixed order and shows a toast
 * for the first failure.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.util.TimeUtils;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**日期里面选择*/
public class OaDateView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener{
	/**
	 * Taken from the constructor's context. It supplies system services, resources, the focused
	 * view for hiding the keyboard, and the owner of each dialog.
	 */
	private Activity activity;

	private RelativeLayout beginDateLayout;
    TextView beginDateText;
	private RelativeLayout endDateLayout;
    TextView endDateText;
    private TextView leaveDaysTitle;
    private EditText dayEditText;
    private EditText hourEditText;
    private ImageView editImage;
    /**
     * Snapshots of the date texts taken in initViews, which isDateChanged compares against.
     */
    private String originalBeginText;
    private String originalEndText;
    /**
     * Set to true by toggleEditing or by any touch on either field. It is cleared only by
     * toggleEditing.
     */
    private boolean editing = false;
    
	/**
	 * Comparison values used by validateInput, getInterval and isChanged. The setters keep them in
	 * the same local-time form as the Calendars.
	 */
	long beginDateMillis;
	long endDateMillis;
	
	 /**
	  * Holds at most one open date dialog. Each show method dismisses the old one before creating
	  * a new one.
	  */
	 private DatePickerDialog datePickerDialog;
	 
	 Calendar beginCalendar;
	 Calendar endCalendar;
	 
    /**Date formatter.*/
	SimpleDateFormat dateFormat;
	private InputMethodManager inputMethodManager;
	
	public OaDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.date_view, this);
		// Order matters: formatDate in initViews uses the dateFormat created here, and
		// bindListeners needs the views found in initViews.
		initDates();
		initViews();
		bindListeners();
	}
	
	private void initDates() {
	   beginCalendar = Calendar.getInstance(Locale.CHINA);
	   endCalendar = Calendar.getInstance(Locale.CHINA);
	   // 下面的两个时间戳用于比较，真实数据在SimpleDate里，但最后比较用时间戳
	   beginDateMillis = beginCalendar.getTimeInMillis();
	   // The end date defaults to exactly one day later (86,400,000 ms), so a begin time of 10:00
	   // today gives an end of 10:00 tomorrow.
	   endDateMillis = endCalendar.getTimeInMillis()  + 1000*60*60*24;
	   dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	   // Moves endCalendar to that value so the end picker first opens on tomorrow.
	   endCalendar.setTimeInMillis(endDateMillis);
	   
	   // 输入法管理器
	   inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	 /**
     * Hide keyboard
     */
    private void hideKeyboard() {
        // With no focused view there is no window token and so no keyboard to hide.
        if(inputMethodManager != null && activity.getCurrentFocus() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	
	private void initViews() {
		 beginDateLayout = (RelativeLayout) findViewById(R.id.begin_date_rl);
	     beginDateText = (TextView) findViewById(R.id.begin_date_tv);
	     endDateLayout = (RelativeLayout) findViewById(R.id.end_date_rl);
	     endDateText = (TextView) findViewById(R.id.end_date_tv);
	     leaveDaysTitle = (TextView) findViewById(R.id.leave_days_title);
	     dayEditText = (EditText) findViewById(R.id.day_et);
	     hourEditText = (EditText) findViewById(R.id.hour_et);
	     editImage = (ImageView) findViewById(R.id.edit_img);
	     
	     // Sets the default texts for today and tomorrow from a fresh Date, which matches the
	     // millis computed in initDates.
	     beginDateText.setText(formatDate(0));
	     endDateText.setText(formatDate(1));
	     // Snapshot of the defaults, so a later setBeginDate or setEndDate counts as a change in
	     // isDateChanged.
	     originalBeginText = beginDateText.getText().toString();
	     originalEndText = endDateText.getText().toString();
	}
	
	 /**
     * Binds listeners.
     */
    private void bindListeners() {
    	beginDateLayout.setOnClickListener(this);
    	endDateLayout.setOnClickListener(this);
    	editImage.setOnClickListener(this);
    	// Touch only changes the look. The focus listener does the "0"/empty swap.
    	dayEditText.setOnTouchListener(this);
    	hourEditText.setOnTouchListener(this);
        dayEditText.setOnFocusChangeListener(this);
        hourEditText.setOnFocusChangeListener(this);
    }
    
    public void setDateTitle(String str) {
    	leaveDaysTitle.setText(str);
    }
    
    /**
     * Format date.
     * 
     * @param type
     *            date type
     * @return formatted date string
     */
    private String formatDate(int type) {
        // type 0 gives today, 1 gives tomorrow, and any other value gives an empty string.
        final Date date = new Date();
        if (type == 0) {
            return dateFormat.format(date);
        } else if (type == 1) {
            // The offset 86,400,000 fits in an int. The sum is a long, which DateFormat.format
            // accepts as a Number of millis.
            return dateFormat.format(date.getTime() + 24 * 60 * 60 * 1000);
        }

        return "";
    } 
    
    /*
     * 显示开始日期
     */
    private void showBeginDatePicker() {
    	hideKeyboard();
        // Closes any dialog still showing so two pickers never stack.
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
			
        }
        // Opens on beginCalendar's date. Calendar.MONTH is zero-based, as DatePickerDialog
        // expects.
        datePickerDialog = new DatePickerDialog(activity, new StartDateSetListener(this),
                beginCalendar.get(Calendar.YEAR), beginCalendar.get(Calendar.MONTH),
                beginCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    
    /*
     * 显示结束日期
     */
    private void showEndDatePicker() {
    	hideKeyboard();
    	if (datePickerDialog != null) {
    		datePickerDialog.dismiss();
    		datePickerDialog = null;
    	}
    	datePickerDialog = new DatePickerDialog(activity, new EndDateSetListener(this),
    			endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
    			endCalendar.get(Calendar.DAY_OF_MONTH));
    	datePickerDialog.show();
    }

	@Override
	public void onClick(View v) {
		// Only the three views registered in bindListeners reach this switch. Any other id does
		// nothing.
		switch(v.getId()) {
		case R.id.begin_date_rl:
			showBeginDatePicker();
			break;
		case R.id.end_date_rl:
			showEndDatePicker();
			break;
		case R.id.edit_img:
			toggleEditing();
			break;
		}
	}
    
    /**
     * Begin/stop editing
     */
    private void toggleEditing() {
    	// Entering edit mode clears a lone "0" so the user types into an empty day field.
    	if (!editing) {
    		editImage.setImageResource(R.drawable.btn_confirm_date);
    		dayEditText.requestFocus();
    		dayEditText.setBackgroundResource(R.drawable.edit_bg);
    		hourEditText.setBackgroundResource(R.drawable.edit_bg);
    		
    		if (dayEditText.getText().toString().equals("0")) {
    			dayEditText.setText("");
    		}
    		editing = true;
    	} else {
    		hideKeyboard();
    		editImage.setImageResource(R.drawable.btn_edit);
    		dayEditText.setBackgroundResource(R.drawable.transparent);
    		hourEditText.setBackgroundResource(R.drawable.transparent);
    		dayEditText.clearFocus();
    		hourEditText.clearFocus();
    		
    		// Leaving edit mode puts "0" back into empty fields, so getDays and getHour read the
    		// same values the user sees.
    		if (TextUtils.isEmpty(dayEditText.getText())) { dayEditText.setText("0"); }
    		if (TextUtils.isEmpty(hourEditText.getText())) { hourEditText.setText("0"); }
    		editing = false;
    	}
    }
    
    /**
     * Gets begin date.
     */
    public long getBeginDate() {
    	// The stored value is in local-time form. It is converted back before it is returned.
    	return TimeUtils.fromLocalTime(beginDateMillis);
    }
    
    public void setBeginDate(long local) {
    	// All three forms come from one toLocalTime(local) value, so the text, the picker start
    	// date and validation agree.
    	String localDate = TimeUtils.formatDay(TimeUtils.toLocalTime(local));
    	beginDateMillis = TimeUtils.toLocalTime(local);
    	beginCalendar.setTimeInMillis(TimeUtils.toLocalTime(local));
    	beginDateText.setText(localDate);
    }
    
    public void setEndDate(long local) {
    	String localDate = TimeUtils.formatDay(TimeUtils.toLocalTime(local));
    	endDateMillis = TimeUtils.toLocalTime(local);
    	endCalendar.setTimeInMillis(TimeUtils.toLocalTime(local));
    	endDateText.setText( localDate);
    }
    
    /**
     * Get end date.
     */
    public long getEndDate() {
    	return TimeUtils.fromLocalTime(endDateMillis);
    }
    
    /**
     * Get number of days.
     * 
     */
    public String getDays() {
    	// An empty field counts as "0", which matches what toggleEditing writes when editing
    	// stops.
    	return TextUtils.isEmpty(dayEditText.getText()) ? "0" : dayEditText.getText().toString();
    }
    
    public void setDays(String str) {
    	dayEditText.setText(str);
    }
    
    /**
     * Get number of hours.
     */
    public String getHour() {
    	return TextUtils.isEmpty(hourEditText.getText()) ? "0" : hourEditText.getText().toString();
    }

    public void setHour(String str) {
    	hourEditText.setText(str);
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the EditText still handles the touch itself (focus and cursor).
		dayEditText.setBackgroundResource(R.drawable.edit_bg);
		hourEditText.setBackgroundResource(R.drawable.edit_bg);
		editImage.setImageResource(R.drawable.btn_confirm_date);
		editing = true;

		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the two EditTexts register this listener, so the cast always holds.
		String text = ((EditText)v).getText().toString();
		if (hasFocus) {
			if (text.equals("0")) {
				((EditText)v).setText("");
			}
		}  else {
			if (TextUtils.isEmpty(text)) {
				((EditText)v).setText("0");
			}
		}
	}
	
	private int getInterval() {
		// Counts days inclusively with truncation. Ends 2 days apart give 2 + 1 = 3. Ends 1.5 days
		// apart give 1 + 1 = 2.
		return (int)((endDateMillis - beginDateMillis)/(1000 * 60 * 60 * 24)) + 1;
	}

	/**
	 * 输入检查
	 */
	public boolean validateInput(String str) {
		// msg is set by whichever check fails. It stays null only when all checks pass.
		String msg = null;
		boolean ret = false;
		String dayText = dayEditText.getText().toString();
		String hourText = hourEditText.getText().toString();
		
		// 判断结束日期是否在开始日期之后
		if (endDateMillis < beginDateMillis) {
			msg = activity.getResources().getString(R.string.date_check);
		} 
		
		// 判断天数、小时数的格式是否正确
		else if (TextUtils.isEmpty(dayText) || TextUtils.isEmpty(hourText)) { // 未输入
			msg = activity.getResources().getString(R.string.days_input_check) + str;
		} else if (Integer.valueOf(dayText) <= 0 && Integer.valueOf(hourText) <= 0) { // 小时、天全都为0
			msg = activity.getResources().getString(R.string.days_input_check) + str;
		} 
		
		// 判断请假时间是否超过请假的时间区间
		else if(Integer.valueOf(dayText) > getInterval()) { // 天数超过时间间隔
			msg = activity.getResources().getString(R.string.time_check) + str;
		} else if( Integer.valueOf(hourText) > 24) { // 小时数大于24
			msg = activity.getResources().getString(R.string.time_check) + str;
		} else {
			ret = true;
		}
		
		// The caller's str is appended to every message except the date-order one.
		if (!ret) {
			PopupDialogManager.getInstance().showToast((Context) activity, msg);
		}
		return ret;
	}
	
	public boolean hasLeaveTime() {
		// True when either field holds a positive number. Empty fields are skipped before parsing.
		return (!TextUtils.isEmpty(dayEditText.getText())&& (Integer.valueOf(dayEditText.getText().toString()) > 0) || 
				(!TextUtils.isEmpty(hourEditText.getText())&& (Integer.valueOf(hourEditText.getText().toString()) > 0)));
	}

	public boolean isChanged(long beginDate, long endDate, String days, String hour) {
		// The dates are passed through toLocalTime just as the setters do, so passing the values
		// given to the setters compares equal. Days and hours are compared as text, so "01" and
		// "1" count as different.
		if (beginDateMillis != TimeUtils.toLocalTime(beginDate) || endDateMillis != TimeUtils.toLocalTime(endDate) || !getDays().equals(days) || !getHour().equals(hour)) {
			return true;
		}
		return false;
	}
	
	public boolean isDateChanged() {
		// Compares only the displayed text with the construction-time snapshot. Day and hour
		// fields are ignored.
		if(originalBeginText.equals(beginDateText.getText().toString()) && originalEndText.equals(endDateText.getText().toString())) {
			return false;
		}
		return true;
	}
}
