/*
 * Applies a date picked for the start of a range to the owner's begin calendar, shows it through
 * the shared dateFormat and records its epoch millis in beginDateMillis.
 */
package com.melmetec.tchat.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final OaDateView owner;
	StartDateSetListener(OaDateView owner){
		this.owner=owner;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		
		// Without the begin text view the whole update is skipped, so beginCalendar and
		// beginDateMillis keep their old values.
		if(null != owner.beginDateText){
			owner.beginCalendar.set(Calendar.YEAR, year);
			owner.beginCalendar.set(Calendar.MONTH, month);
			owner.beginCalendar.set(Calendar.DAY_OF_MONTH, day);
			owner.beginDateText.setText(owner.dateFormat.format(owner.beginCalendar.getTime()));
			owner.beginDateMillis = owner.beginCalendar.getTimeInMillis();
		}
	}

}
