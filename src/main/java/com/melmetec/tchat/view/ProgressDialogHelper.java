/*
 * Non-cancelable dialog built from a caller-given layout whose toastName text view shows a
 * message, and which closes itself when a countdown runs out. onCreate inflates the layout and
 * builds the timer, and show starts it. dismiss stops the timer, whether it is called from the
 * back key, the timer or a caller.
 */
package com.melmetec.tchat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class ProgressDialogHelper extends AlertDialog {
    /**
     * Millisecond values for CountDownTimer: 30 000 by default, 1 000 between ticks, and 300 000
     * for the long variant.
     */
    public static final long DEFAULT_TIMEOUT = 30 * 1000;
    public static final long TICK_INTERVAL = 1 * 1000;
    public static final long LONG_TIMEOUT = 5 * 60 * 1000;
    private long timeout = DEFAULT_TIMEOUT;
    private TextView messageView;
    private String message;
    private int layoutId;
    private DismissTimer timer;

    /**
     * Keeps DEFAULT_TIMEOUT and a null message.
     */
    public ProgressDialogHelper(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        this.setCancelable(false);
    }

    public ProgressDialogHelper(Context context, int theme, long timeout,
                                int layoutId, String message) {
        super(context, theme);
        this.timeout = timeout;
        this.layoutId = layoutId;
        this.message = message;
        this.setCancelable(false);
    }

    public ProgressDialogHelper(Context context, long timeout, int layoutId,
                                String message) {
        super(context);
        this.timeout = timeout;
        this.layoutId = layoutId;
        this.message = message;
        this.setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a TextView with id toastName, because messageView is used right
        // away.
        this.setContentView(layoutId);
        this.messageView = (TextView) this.findViewById(R.id.toastName);
        messageView.setText(message);
        // super.show runs onCreate on first display, so the timer exists before show starts it.
        timer = new DismissTimer(this, timeout, TICK_INTERVAL);
    }

    /**
     * Before onCreate, messageView is null and the text is dropped; only the constructor's message
     * is applied at creation.
     */
    public void setMessage(int resId) {
        if (this.messageView != null) {
            this.messageView.setText(resId);
        }
    }

    public void setMessage(String msg) {
        if (this.messageView != null) {
            this.messageView.setText(msg);
        }
    }

    @Override
    public void show() {
        // If super.show throws, timer.start is skipped and the error is only printed.
        try {
            super.show();
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog, and with it the timer, even though setCancelable(false) is
        // set.
        if (keyCode == event.KEYCODE_BACK)
            this.dismiss();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // The null check covers a dismiss that happens before onCreate ever ran.
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts down from the timeout, and on finish dismisses the dialog if it is still showing. It
     * then clears its reference, so it acts at most once.
     */
    private class DismissTimer extends CountDownTimer {
        AlertDialog dialog;

        public DismissTimer(AlertDialog dialog, long millisInFuture,
                            long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.dialog = dialog;
        }

        @Override
        public void onFinish() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        /**
         * Ticks carry no work; only onFinish matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

    }
}
