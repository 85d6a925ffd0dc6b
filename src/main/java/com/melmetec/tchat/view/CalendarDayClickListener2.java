/*
 * Turns a click on a calendar day cell into grid coordinates. It finds the cell's index among its
 * siblings and the index of its parent week among that week's siblings, then passes both, with the
 * matching dateGrid entry, to the owner's listener.
 */
package com.melmetec.tchat.view;

import android.view.View;
import android.view.ViewGroup;

class CalendarDayClickListener2 implements View.OnClickListener {
	final MyCalendar owner;

	CalendarDayClickListener2(MyCalendar owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int row;{
			ViewGroup week = (ViewGroup)v.getParent();
			int i;for(i=0;i<week.getChildCount();i++) {
				if(v.equals(week.getChildAt(i))) {
					break;
				}
			}
			// not found falls back to the first index
			if(i>=week.getChildCount()) {
				i=0;
			}
			row=i;
		}
		// Example: a click on the third cell of the second week gives week 1 and row 2, so
		// dateGrid[1][2] is reported.
		int week;{
			ViewGroup month = (ViewGroup)((ViewGroup)v.getParent()).getParent();
			int i;for(i=0;i<month.getChildCount();i++) {
				View weekView = (View)v.getParent();
				if(weekView.equals(month.getChildAt(i))) {
					break;
				}
			}
			if(i>=month.getChildCount()) {
				i=0;
			}
			week=i;
		}
		if (owner.clickListener != null) {
			owner.clickListener.onDayClick(week, row, owner.dateGrid[week][row]);
		}
	}
}
