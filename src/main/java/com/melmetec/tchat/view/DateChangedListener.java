/*
 * Copies each date the picker reports into the owner's shared calendar and leaves hour and minute
 * as they are; the month arrives zero-based, as Calendar.MONTH expects.
 */
package com.melmetec.tchat.view;

import android.widget.DatePicker;

import java.util.Calendar;

class DateChangedListener implements DatePicker.OnDateChangedListener{
	final OaDateTimeView owner;
	DateChangedListener(OaDateTimeView owner){
		this.owner=owner;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		owner.calendar.set(Calendar.YEAR, year);
		owner.calendar.set(Calendar.MONTH, monthOfYear);
		owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}
	
}
