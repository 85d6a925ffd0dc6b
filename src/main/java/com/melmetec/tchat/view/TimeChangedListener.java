/*
 * Copies each hour (0–23) and minute the time picker reports into the owner's shared calendar and
 * leaves its date fields as they are.
 */
package com.melmetec.tchat.view;

import android.widget.TimePicker;

import java.util.Calendar;

class TimeChangedListener implements TimePicker.OnTimeChangedListener{
	final OaDateTimeView owner;
	TimeChangedListener(OaDateTimeView owner){
		this.owner=owner;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		owner.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		owner.calendar.set(Calendar.MINUTE, minute);
	}
	
}
