/*
 * Orders MyLocalFileInfo entries newest first by cTime; if either entry is null the pair compares
 * equal.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.message.bean.MyLocalFileInfo;

import java.util.Comparator;

public class LocalFileTimeComparator implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCreateTime((MyLocalFileInfo)lhs,(MyLocalFileInfo)rhs);
    }

    public int compareCreateTime(MyLocalFileInfo p1, MyLocalFileInfo p2) {
        if (p1 == null || p2 == null){
            return 0;
        }
        long time1 = p1.getcTime();
        long time2 = p2.getcTime();

        // The larger cTime ranks earlier, so 90 against 40 returns -1.
        if(time1 > time2){
            return -1;
        }else if (time1 < time2){
            return 1;
        }else {
            return 0;
        }

    }

}
