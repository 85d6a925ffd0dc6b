/*
 * Shows the date and time of selectedTimeMillis in two text views, taken from one string from
 * TimeUtils.formatDateTime split at spaces. A tap builds a fresh date picker and a 24-hour time
 * picker from calendar and puts both in an AlertDialog. The change, OK and cancel listeners it
 * wires up are all given this view.
 */
package com.melmetec.tchat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melmetec.tchat.util.TimeUtils;

import java.util.Calendar;

/**
 * Date and time field: shows the picked date and time; a tap opens a date and time picker.
 */
public class OaDateTimeView extends LinearLayout implements View.OnClickListener {
	Calendar calendar = Calendar.getInstance();
	DatePicker datePicker;
	TimePicker timePicker;
	/**
	 * Starts at the moment the view is created, because calendar is a fresh instance taken then.
	 */
	long selectedTimeMillis = calendar.getTimeInMillis();
	String[] dateTimeParts;
	TextView dateText;
	TextView timeText;

	public OaDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dateText = new TextView(context);
		timeText = new TextView(context);
		timeText.setPadding((int) (10 * getResources().getDisplayMetrics().density), 0, 0, 0);
		addView(dateText);
		addView(timeText);
		// The formatted string must contain a space: part 0 becomes the date and part 1 the time.
		// A string without a space makes index 1 throw.
		dateTimeParts = TimeUtils.formatDateTime(selectedTimeMillis).split(" ");
		dateText.setText(dateTimeParts[0]);
		timeText.setText(dateTimeParts[1]);
		setOnClickListener(this);
	}

	public long getSelectedTimeMillis() {
		return selectedTimeMillis;
	}

	@Override
	public void onClick(View v) {
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(VERTICAL);
		// The pickers are rebuilt on each tap and kept in fields, which the listeners given this
		// view can reach.
		datePicker = new DatePicker(getContext());
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DateChangedListener(this));
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
		content.addView(datePicker);
		content.addView(timePicker);
		new AlertDialog.Builder(getContext()).setView(content)
				.setPositiveButton(android.R.string.ok, new DateTimeConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new DateTimeCancelListener(this)).show();
	}
}
