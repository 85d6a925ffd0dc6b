/*
 * An EditText for money amounts that caps the integer part at MAX_INTEGER_DIGITS digits and the
 * decimals at MAX_DECIMAL_DIGITS, tidies the text when focus is lost, and can mirror the amount
 * into a separate TextView through MoneyFormatter. Every constructor attaches an
 * AmountEditTextWatcher built with this view. That watcher lives in the same package, so it can
 * reach the package-private fields (changeEnabled, cursorPosition, dotCount, valid) and methods
 * (isValidInput, setBuffer, refreshDisplay). amountBuffer holds pending text, and refreshDisplay
 * writes it back with the saved cursor position.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetec.tchat.util.MoneyFormatter;

/**
 * 预警金额
 * @ClassName: AmountEditText
 */
public class AmountEditText extends EditText {
    
    // 整数部分位数
    public static final int MAX_INTEGER_DIGITS = 14;
    
    // 小数部分位数
    public static final int MAX_DECIMAL_DIGITS = 2;
    
    // 是否拦截改变
    boolean changeEnabled = true;
    
    // 光标位置
    int cursorPosition = 0;
    
    // 小数点数量
    int dotCount = 0;
    
    // 当前输入是否为有效金额
    boolean valid = false;
    
    // 显示大写
    private TextView upperView;
    
    // 整数部分buffer
    private StringBuffer amountBuffer = new StringBuffer();
    
    public AmountEditText(Context context) {
        super(context);
        init();
    }
    
    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public AmountEditText(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        setListener();
    }
    
    public void setUpperView(TextView upperView) {
        this.upperView = upperView;
    }
    
    // 初始化输入金额
    final void setBuffer(String amount) {
        // A null or empty amount leaves the previous buffer content in place; it is not cleared.
        if (!TextUtils.isEmpty(amount) && amountBuffer != null) {
            amountBuffer.delete(0, amountBuffer.length());
            amountBuffer.append(amount);
        }
    }
    
    // 设置大写
    final void setUpperText(String amount) {
        // Mirroring is optional: without a view set through setUpperView, nothing else is updated.
        if (upperView != null) {
            String upperMoney = MoneyFormatter.toUpperAmount(amount);
            upperView.setText(upperMoney);
        }
    }
    
    // 是否获取焦点 
    public void handleFocusChange(boolean hasFocus) {
        // Only losing focus triggers formatting, so the user can type freely while editing.
        if (!hasFocus) {
            formatAmount(getText().toString());
        }
    }
    
    // 检测输入是否合法
    final boolean isValidInput(String text) {
        // Empty text is accepted so the field can be cleared. dotCount is not counted here; the
        // caller must have set it for this text, because every dot rule below reads it.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        int length = text.length();
        if (length == 1 && text.equals(".")) {
            return false;
        }
        // 最多只允许一个小数点
        if (dotCount >= 2) {
            return false;
        }
        // 0<= 整数部分位数 <= MAX_INTEGER_DIGITS
        if (dotCount <= 0 && length > MAX_INTEGER_DIGITS) { 
            return false;
        }
        // 整数部分小于或等于MAX_INTEGER_DIGITS
        if (dotCount == 1) {
            int index= -1;
            // Keeps the last dot found. For example, "123.456" with dotCount 1 gives index 3, a
            // 3-digit integer part that passes, and a 3-digit decimal part that fails.
            for (int j = 0; j < length; j++) {
                if (text.charAt(j) == '.') {
                    index = j;
                }
            }
            if (index != -1) {
                if ((text.substring(0, index)).length() > 
                MAX_INTEGER_DIGITS) {
                    return false;
                } else if (index+1 < length) {
                    // 点后数字不得大于MAX_DECIMAL_DIGITS
                    if (text.substring(index+1, length).length() > 
                    MAX_DECIMAL_DIGITS) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    
    // 去掉前导零，返回字符串
    private String stripLeadingZeros(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";				// 0-->0  00-->0 01-->1  11-->11
        }
        int length = amount.length();
        if (length == 1) {
            return amount;
        }
        // Trace for "0012": index starts at 0, i=1 sees '0' and moves index to 1, i=2 sees '1' and
        // breaks, index++ makes 2, and the result is "12".
        int index = (length > 0 && amount.charAt(0) == '0') ? 0 : -1;
        if (index >= 0) {
            // The loop stops before the last character, so one digit always survives: "000" and
            // "00" both become "0", and "10" is left as is.
            for (int i = 1; i < length - 1; i++) {
                if (amount.charAt(i) == '0') {
                    if (i - index == 1) {
                        index++;
                    }
                } else {
                    break;
                }
            }
            index++;
        }
        if (index >= 0) {
            amount = amount.substring(index, amount.length());
        }
        return amount;
    }
    
    // 格式化输入金额
    private void formatAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            int index = amount.indexOf(".");
            if (index >= 0) {
                String amountInt = amount.substring(0, index);
                String newText = stripLeadingZeros(amountInt);
                // With digits after the dot, they are kept as typed, e.g. "0.5" stays "0.5" and
                // ".5" stays ".5".
                if (index < amount.length() - 1) {
                    // 有小数点的处理，去前导零
                    newText += "." + amount.substring(index+1, amount.length());
                } else {
                    // A trailing dot is padded, e.g. "05." becomes "5.00".
                    newText = newText + "." + "00";
                }
                // setText fires the registered TextWatchers again with the formatted text.
                setText(newText);
            } else {
                // 没有小数点的处理，去前导零，补2位小数
                amount = stripLeadingZeros(amount);
                // Whole numbers gain two decimals, e.g. "007" becomes "7.00".
                amount = amount + ".00";
                setText(amount);
            }
            
        }
        
    }
    
    
    // 刷新输入金额
    final void refreshDisplay() {
        // setText replaces the content first; the saved cursor is restored only afterwards and
        // must lie between 0 and the buffer length.
        setText(amountBuffer.toString());
        // 恢复光标位置
        Selection.setSelection(getText(), cursorPosition);
        setUpperText(amountBuffer.toString());
    }
    
    // 设置输入监听
    public void setListener() {
        // addTextChangedListener adds rather than replaces, so each extra call registers one more
        // watcher.
        this.addTextChangedListener(new AmountEditTextWatcher(this));
    }
    
    
    
}
