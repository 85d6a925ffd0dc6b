/*
 * Comparator that orders contact match entries by their name pinyin through
 * PinyinStringComparator.
 */
package com.melmetec.tchat.http.ss.bean;

import com.melmetec.tchat.contact.filter.PinyinStringComparator;

import java.util.Comparator;

/**
 * Orders ContectMatchModel entries by name pinyin; null entries sort last.
 */
public class ContectMatchModelComparator implements Comparator<ContectMatchModel> {
    private PinyinStringComparator mNamePingyinComparator = null;

    public ContectMatchModelComparator() {
        mNamePingyinComparator = new PinyinStringComparator();
    }

    @Override
    public int compare(ContectMatchModel lhs, ContectMatchModel rhs) {
        // A null lhs is greater than any non-null rhs and equal to another null, which is what
        // pushes nulls to the end.
        if (lhs == null) {
            if (rhs == null) {
                return 0;
            }
            return 1;
        }
        if (rhs == null) {
            return -1;
        }
        return mNamePingyinComparator.comparePinyin(lhs.getNamePinyin(), rhs.getNamePinyin());
    }

}
