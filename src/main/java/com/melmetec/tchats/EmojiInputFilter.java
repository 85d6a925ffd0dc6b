/*
 * Rejects any typed or pasted text that contains emoji or symbol characters and shows a toast
 * instead.
 */
package com.melmetec.tchats;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class EmojiInputFilter implements InputFilter {
    final SsModifyInfoActivity activity;
    /**
     * Matches supplementary-plane symbols through surrogate-pair ranges plus the BMP range U+2600
     * to U+27FF.
     */
    Pattern emoji;

    EmojiInputFilter(SsModifyInfoActivity ssmodifyinfoact) {
        activity = ssmodifyinfoact;
        // Emoji and miscellaneous symbol ranges; flags 66 = CASE_INSENSITIVE | UNICODE_CASE
        emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", 66);
    }

    @Override
    public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {
        String result;
        // Searches the whole incoming charsequence rather than the start..end slice; one match
        // anywhere drops the entire insertion.
        if(emoji.matcher(charsequence).find()) {
            activity.toast("\u4E0D\u80FD\u5305\u542B\u8868\u60C5");
            // An empty string discards the inserted text and leaves the existing content as it
            // was.
            result = "";
        } else {
            // null keeps the typed text unchanged
            result = null;
        }
        return result;
    }
}
