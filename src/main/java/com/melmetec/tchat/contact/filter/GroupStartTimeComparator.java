/*
 * Orders GroupInfor objects by the start time in their ext info, latest first; a null group or
 * null ext info on either side makes the pair equal.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.message.bean.GroupInfor;

import java.util.Comparator;

public class GroupStartTimeComparator implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStartTime((GroupInfor)lhs,(GroupInfor)rhs);
    }

    public int compareStartTime(GroupInfor p1, GroupInfor p2) {
        if (p1 == null || p2 == null || p1.getExtInfo() == null || p2.getExtInfo() == null){
            return 0;
        }
        long time1 = p1.getExtInfo().getStartTime();
        long time2 = p2.getExtInfo().getStartTime();
        // A start time of 500 against 300 gives -1, putting the 500 group ahead.
        if(time1 > time2){
            return -1;
        }else if (time1 < time2){
            return 1;
        }else {
            return 0;
        }
    }

}
