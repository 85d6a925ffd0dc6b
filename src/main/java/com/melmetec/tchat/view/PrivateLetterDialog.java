/*
 * Dialog with up to three text buttons whose taps are forwarded to a PrivateLetterListener. When
 * remindMode is false, onCreate collapses the dialog to a single left button that shows the remind
 * string on its own background. It also hides the center and right buttons and makes the button
 * row wrap its content while keeping the row's current height. When remindMode is true, the
 * buttons stay as the layout XML defines them.
 */
package com.melmetec.tchat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class PrivateLetterDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView leftText;

    private TextView centerText;

    private TextView rightText;

    private LinearLayout buttonLayout;

    private boolean remindMode;

    private PrivateLetterListener listener;

    public PrivateLetterDialog(Context context, int theme, boolean remindMode) {
        super(context, theme);
        this.context = context;
        this.remindMode = remindMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_private_letter_dialog);
        leftText = (TextView) findViewById(R.id.mPrivateLeft);
        centerText = (TextView) findViewById(R.id.mPrivateCenter);
        rightText = (TextView) findViewById(R.id.mPrivateRight);
        buttonLayout = (LinearLayout) this.findViewById(R.id.myLinear);
        if (!remindMode) {
            leftText.setBackgroundResource(R.drawable.letters_bg);
            String  _left=context.getResources().getString(R.string.remind);
            leftText.setText(_left);
            centerText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            // Replaces the row's params with a wrap-content width; the height is copied from the
            // current params, so only the width changes.
            LinearLayout.LayoutParams w = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            w.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            w.height = buttonLayout.getLayoutParams().height;
            buttonLayout.setLayoutParams(w);
        }
        setListeners();
    }

    public void setListeners() {
        leftText.setOnClickListener(this);
        centerText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener must be set through setListener before any tap, since each case calls it
        // directly.
        switch (v.getId()) {
        case R.id.mPrivateLeft:
            listener.onLeftClick();
            break;
        case R.id.mPrivateCenter:
            listener.onCenterClick();
            break;
        case R.id.mPrivateRight:
            listener.onRightClick();
            break;
        }

    }

    public PrivateLetterListener getListener() {
        return listener;
    }

    public void setListener(PrivateLetterListener listener) {
        this.listener = listener;
    }

    public static interface PrivateLetterListener {
        void onLeftClick();

        void onCenterClick();

        void onRightClick();
    }

}
