/*
 * A MyEditText for bank card numbers whose constructors attach a CardNumberWatcher to the view
 * itself. It declares a 39-character MAX_LENGTH and stores an optional Callback, neither of which
 * this class uses directly.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 银行卡号码输入控件
 * @ClassName: BankCardEditText
 */
public class BankCardEditText extends MyEditText {

    // 最大长度
    public static final int MAX_LENGTH = 39;
    
    // 回调
    Callback callback;
    
    public BankCardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BankCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BankCardEditText(Context context) {
        super(context);
        init();
    }
    
    public void setBankCardEditTextCallback(Callback callback) {
        this.callback = callback;
    }
    
    private void init() {
        addTextWatcher();
    }
    
    
    /**
     * 为银行卡增加输入限制
     */
    public void addTextWatcher() {
        this.addTextChangedListener(new CardNumberWatcher(this));
    }
    
    /**
     * Supplied through setBankCardEditTextCallback; this class only stores it.
     */
    public interface Callback {
        void onChanged();
    }
}
