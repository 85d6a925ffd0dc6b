/*
 * Orders pinyin strings for a letter-indexed list. Null or empty strings go last, and strings that
 * start with a letter come before those that don't. First characters are then compared ignoring
 * case, with case and then the full string breaking ties.
 */
package com.melmetec.tchat.contact.filter;

import android.text.TextUtils;

import java.util.Comparator;

public class PinyinStringComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePinyin((String)lhs,(String)rhs);
	}

	public int comparePinyin(String pinyin1, String pinyin2) {
        int value = 0;
        if (TextUtils.isEmpty(pinyin1)) {
            value = (TextUtils.isEmpty(pinyin2)) ? 0 : 1;
        } else {
            if (TextUtils.isEmpty(pinyin2)) {
                value = -1;
            } else {
                char c1 = pinyin1.charAt(0);
                char c2 = pinyin2.charAt(0);
                char lcc1 = Character.toLowerCase(c1);
                char lcc2 = Character.toLowerCase(c2);

                boolean isLetter1 = Character.isLetter(c1);
                boolean isLetter2 = Character.isLetter(c2);
                if (!isLetter1 && isLetter2) {
                    return 1;
                } else if (isLetter1 && !isLetter2) {
                    return -1;
                }

                // The same letter in different case falls back to raw char codes, so 'A' (65)
                // sorts before 'a' (97); otherwise 'b' against 'A' gives 98 - 97 = 1.
                value = (lcc1 == lcc2) ? c1 - c2 : lcc1 - lcc2;

                if (value == 0) {
                    // When the first characters are identical, the whole strings decide,
                    // case-sensitively.
                    value = pinyin1.compareTo(pinyin2);
                }
            }
        }
        return value;
    }
}
