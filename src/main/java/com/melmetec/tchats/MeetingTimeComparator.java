/*
 * Orders meeting entries by conference time and hands the date comparison to the activity's
 * compareDates; because it is a raw Comparator, both arguments are cast, so only
 * MeetingResponseData items may be sorted.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.http.ss.response.MyMeetingResponse;

import java.util.Comparator;

class MeetingTimeComparator implements Comparator {
    
    final RegularMeetingActivity activity;
    
    MeetingTimeComparator(RegularMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        MyMeetingResponse.MeetingResponseData mco1 = (MyMeetingResponse.MeetingResponseData) object1;
        MyMeetingResponse.MeetingResponseData mco2 = (MyMeetingResponse.MeetingResponseData) object2;
        return compareByConfTime(mco1, mco2);
    }

    public int compareByConfTime(MyMeetingResponse.MeetingResponseData mco1,
            MyMeetingResponse.MeetingResponseData mco2) {
        // Sort direction and the handling of unparsable times are whatever compareDates returns
        // for the two conftime values.
        return activity.compareDates(mco1.getConftime(), mco2.getConftime());
    }
    
}
