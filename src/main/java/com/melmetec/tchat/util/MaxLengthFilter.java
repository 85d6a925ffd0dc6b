/*
 * Limits text input by length measured with StringUtils.getByteLength rather than by character
 * count. When an edit would push the resulting text over that limit, the edit is dropped and a
 * toast is shown with the application context.
 */
package com.melmetec.tchat.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

class MaxLengthFilter extends InputFilter.LengthFilter {
    /**
     * Upper bound on the measured length after the edit; a result exactly equal to it is still
     * accepted.
     */
    private final int maxLength;
    /**
     * Constructor.
     *
     * @param max 最大字符数
     * @param maxL 最大长度（按 StringUtils.getByteLength 计算）
     */
    MaxLengthFilter(final int max, int maxL) {
        super(max);
        this.maxLength = maxL;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start,
                               final int end, final Spanned dest, final int dstart,
                               final int dend) {

        // Measures the existing text outside the replaced range plus the inserted range of source.
        int length = StringUtils.getByteLength(dest.subSequence(0, dstart).toString()
                + dest.subSequence(dend, dest.length()).toString())
                + StringUtils.getByteLength(source.subSequence(start, end).toString());

        if (length > maxLength) {
            PopupDialogManager.getInstance().showToast(App.appContext, App.appContext.getResources().getString(R.string.reach_max_input_len));
            // Drops the whole insertion instead of trimming it to fit: with a limit of 10, 8 kept
            // and 3 inserted, the total of 11 inserts nothing.
            return "";
        }
        return source;
    }
}
