/*
 * Guards the red envelope amount field: each edit is trimmed to two decimal places, capped by
 * envelope type, and then the activity's total is recomputed, as it also is before and during
 * every change.
 */
package com.melmetec.tchats;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.melmetec.tchat.util.StringUtils;

class RedEnvelopeAmountWatcher implements TextWatcher {

    final RedEnvelopeSendBranchActivity activity;

    RedEnvelopeAmountWatcher(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        String tempS = editable.toString();
        if (TextUtils.isEmpty(tempS))
            return;

        // 只支持小数点2位, 限制输入
        int index = tempS.indexOf(".");
        // index > 0 skips a leading point. For example, "12.345" has its point at index 2, and
        // 6-2-1 = 3 decimals, so the character at index 5 is deleted, giving "12.34".
        if (index > 0) {
            boolean moreThan = (tempS.length() - index - 1) > 2;
            if (moreThan) {
                activity.toast("最小只能输入到分");
                // Only one character is removed per call; changing the Editable re-runs this
                // watcher, which trims again if more digits remain.
                editable.delete(index + 3, index + 4);
            }
        }

        // 限制最大值
        try {
            // Type 2 is capped at 999 and every other type at 99999; the selection index equals
            // the cap's length, so the cursor lands at the end.
            if (RedEnvelopeSendBranchActivity.envelopeType == 2) {
                if (StringUtils.toDouble(editable.toString()) > 999.0) {
                    activity.moneyEdit.setText("999");
                    activity.moneyEdit.setSelection(3);
                    activity.moneyEdit.requestFocus();
                }

            } else {
                if (StringUtils.toDouble(editable.toString()) > 99999.0) {
                    activity.moneyEdit.setText("99999");
                    activity.moneyEdit.setSelection(5);
                    activity.moneyEdit.requestFocus();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 刷新金额
        activity.updateTotalMoney();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.updateTotalMoney();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateTotalMoney();
    }

}
