package com.melmetec.tchat.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final OaDateView owner;
	StartDateSetListener(OaDateView owner){
		this.owner=owner;
	}
	/**
	 * The date is only applied when the start text view exists. The start time in ms keeps the
	 * calendar's existing time of day.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		
		if(null != owner.startDateText){
			owner.startCalendar.set(Calendar.YEAR, year);
			owner.startCalendar.set(Calendar.MONTH, month);
			owner.startCalendar.set(Calendar.DAY_OF_MONTH, day);
			owner.startDateText.setText(owner.dateFormat.format(owner.startCalendar.getTime()));
			owner.startTimeMillis = owner.startCalendar.getTimeInMillis();
		}
	}

}
