/*
 * When the dialog is confirmed, writes the date and time pickers into the owner's calendar, stores
 * the resulting epoch millis and shows the formatted date and time in two text views.
 */
package com.melmetec.tchat.view;

import android.content.DialogInterface;

import com.melmetec.tchat.util.TimeUtils;

import java.util.Calendar;

class DateTimeConfirmListener implements DialogInterface.OnClickListener{
	final OaDateTimeView owner;
	DateTimeConfirmListener(OaDateTimeView owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Focus is cleared before the values are read below, so a picker being edited from the
		// keyboard gives up that edit first.
		owner.datePicker.clearFocus();
		owner.timePicker.clearFocus();
		owner.calendar.set(Calendar.YEAR, owner.datePicker.getYear());
		owner.calendar.set(Calendar.MONTH, owner.datePicker.getMonth());
		owner.calendar.set(Calendar.DAY_OF_MONTH, owner.datePicker.getDayOfMonth());
		owner.calendar.set(Calendar.HOUR_OF_DAY, owner.timePicker.getCurrentHour());
		owner.calendar.set(Calendar.MINUTE, owner.timePicker.getCurrentMinute());
		owner.selectedTimeMillis = owner.calendar.getTimeInMillis();
		// The formatted string must hold the date before its first space and the time after it,
		// because part 0 goes to dateText and part 1 to timeText.
		owner.dateTimeParts = TimeUtils.formatDateTime(owner.calendar.getTimeInMillis()).split(" ");
		owner.dateText.setText(owner.dateTimeParts[0]);
		owner.timeText.setText(owner.dateTimeParts[1]);
	}
	
}
