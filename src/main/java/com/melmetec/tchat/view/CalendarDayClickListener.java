/*
 * Turns a tap on a day cell into grid coordinates. It finds the cell's index in its week row and
 * the row's index in the week container, then passes both and the matching dateGrid entry to the
 * calendar's clickListener, if one is set.
 */
package com.melmetec.tchat.view;

import android.view.View;
import android.view.ViewGroup;

class CalendarDayClickListener  implements View.OnClickListener{
	final MyCalendar calendar;

	CalendarDayClickListener(MyCalendar calendar){
		this.calendar=calendar;
	}
	
	@Override
	public void onClick(View dayView) {
		int weekIndex = 0;
		int dayIndex = 0;
		ViewGroup weekRow = (ViewGroup)dayView.getParent();
		for(int i = 0; i < weekRow.getChildCount(); i++) {
			if(dayView.equals(weekRow.getChildAt(i))){
				dayIndex = i;
				break;
			}
		}
		
		ViewGroup weekContainer = ((ViewGroup)weekRow.getParent());
		for(int i = 0; i < weekContainer.getChildCount(); i++) {
			if(weekRow.equals(weekContainer.getChildAt(i))){
				weekIndex = i;
				break;
			}
		}
		if(this.calendar.clickListener != null) {
			this.calendar.clickListener.onDayClick(weekIndex, dayIndex, this.calendar.dateGrid[weekIndex][dayIndex]);
		}
		
	}
	
}
