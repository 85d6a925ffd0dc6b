/*
 * Checks a numeric amount field as the user types, through fields it shares with AmountEditText.
 * Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order for each edit:
 * the first buffers the text if it is valid, the second sets dotCount and valid, and the third
 * reads them. Valid text goes to setUpperText. Rejected text is handled in afterTextChanged: a
 * lone "." is rewritten, and text with two or more dots, over 14 integer digits or over 2 decimals
 * is passed to refreshDisplay.
 */
package com.melmetec.tchat.view;

import android.text.Editable;
import android.text.TextWatcher;

class AmountEditTextWatcher implements TextWatcher {

    final AmountEditText editText;

    AmountEditTextWatcher(AmountEditText amountEditText) {
        this.editText = amountEditText;
    }

    /* (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 有效的值
        if (this.editText.isValidInput(s.toString())) {
            // Saves only text that passed isValidInput.
            this.editText.setBuffer(s.toString());
            this.editText.cursorPosition = this.editText.getSelectionEnd();
        }

    }

    /* (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // 当前输入框中小数点的个数
        this.editText.dotCount = 0;

        for (int i = 0; i < s.length(); i++) {
            char item = s.charAt(i);
            if (item == '.') {
                // 个数加一
                this.editText.dotCount++;
            }
        }

        // 有效标志
        this.editText.valid = this.editText.isValidInput(s.toString());

        // 已经有效，进行数字上字
        if (this.editText.valid) {
            this.editText.setUpperText(s.toString());
        }

    }

    /* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
    public void afterTextChanged(Editable s) {

        final String temp = s.toString();

        int length = temp.length();

        // 有效输入不做处理
        if (this.editText.valid) {
            // The checks below therefore run only on text that isValidInput rejected.
            return;
        }

        // 首字符的小数点(.)，变成(0.)
        if (length == 1 && temp.equals(".")) {
            String content = "0.";
            // setText runs this watcher again on "0.", and setSelection puts the cursor after the
            // dot.
            this.editText.setText(content);
            this.editText.setSelection(content.length());
            return;
        }

        if (this.editText.dotCount >= 2) {
            this.editText.refreshDisplay();
            return;
        }

        // 强制截位
        if (this.editText.dotCount <= 0) {
            // 整数(保留转账金额小数点前14位)
            if (length > 14) {
                // Fifteen digits, for example, give length 15 and call refreshDisplay.
                this.editText.refreshDisplay();
            }
            return;
        }

        if (this.editText.dotCount == 1) {
            // .开始位置
            int start = -1;
            for (int i = 0; i < length; i++) {
                // 字符.
                if (temp.charAt(i) == '.') {
                    start = i;
                }
            }

            if (start == -1) {
                return;
            }

            // 整数(保留转账金额小数点前14位)
            String entTempString = temp.toString();
            if (entTempString.substring(0, start).length() > 14) {
                this.editText.refreshDisplay();
                return;
            }

            // 小数(保留转账金额小数点后2位)
            if (start + 1 < length) {
                // Example: "123.456" gives start 3 and a 3-character fraction, so refreshDisplay
                // runs. For "123." start + 1 equals length, so the fraction is not checked.
                if (temp.toString().substring(start + 1, length).length() > 2) {
                    this.editText.refreshDisplay();
                }
            }

            return;
        }
    }
}
