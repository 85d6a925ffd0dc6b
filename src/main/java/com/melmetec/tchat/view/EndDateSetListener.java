/*
 * Applies a date picked for the end of a range to the owner's end calendar, shows it through the
 * shared dateFormat and records its epoch millis.
 */
package com.melmetec.tchat.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 结束时间
 */
class EndDateSetListener implements DatePickerDialog.OnDateSetListener{
	final OaDateView owner;
	EndDateSetListener(OaDateView owner){
		this.owner=owner;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Without the end text view the whole update is skipped, so endCalendar and endDateMillis
		// keep their old values.
		if(null != owner.endDateText){
			owner.endCalendar.set(Calendar.YEAR, year);
			owner.endCalendar.set(Calendar.MONTH, month);
			owner.endCalendar.set(Calendar.DAY_OF_MONTH, day);
			owner.endDateText.setText(owner.dateFormat.format(owner.endCalendar.getTime()));
			owner.endDateMillis = owner.endCalendar.getTimeInMillis();
		}
	}
}
