/*
 * Orders CollectFileRequest.FileInfo entries newest first by their cTime value; a null on either
 * side makes the pair equal.
 */
package com.melmetec.tchat.contact.filter;

import com.melmetec.tchat.message.user.CollectFileRequest;

import java.util.Comparator;

public class FileInfoTimeComparator implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCreateTime((CollectFileRequest.FileInfo)lhs,(CollectFileRequest.FileInfo)rhs);
    }

    public int compareCreateTime(CollectFileRequest.FileInfo p1, CollectFileRequest.FileInfo p2) {
        if (p1 == null || p2 == null){
            return 0;
        }
        long time1 = p1.getcTime();
        long time2 = p2.getcTime();

        // Explicit comparison rather than subtraction keeps a large long difference from
        // overflowing the int result. For example, 200 against 100 gives -1, so the entry with 200
        // sorts first.
        if(time1 > time2){
            return -1;
        }else if (time1 < time2){
            return 1;
        }else {
            return 0;
        }
    }

}
