/*
 * Inflates a message layout into this RelativeLayout, keeps references to its title text, name
 * text and inner layout, and attaches a touch listener built around this view. The constructor
 * must inflate before initViews, because findViewById only finds children once they are attached.
 * setTitle and setContent write text only to views that were found, and clearBackgroundFilter
 * resets the inner layout's background tint.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

/**
 * 右侧红包View
 */
public class VMessageRightReadEnvelopeView extends RelativeLayout {

    /**
     * Field initializers run before the constructor body, so the listener is created before the
     * layout is inflated and is only attached later, in initListeners.
     */
    public final View.OnTouchListener touchListener = new RightReadEnvelopeTouchListener(
            this);
    RelativeLayout leftLayout;
    private TextView titleView;
    private TextView nameView;

    public VMessageRightReadEnvelopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this view, which
        // lets initViews look them up by id.
        inflater.inflate(R.layout.message_readenvelope_right, this);
        initViews();
        initListeners();
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.mReadTitle);
        nameView = (TextView) findViewById(R.id.mReadName);
        leftLayout = (RelativeLayout) findViewById(R.id.rRead_left);
    }

    /**
     * @param title
     * @Desc 设置标题
     */
    public void setTitle(String title) {

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * @param content
     * @Desc 设置内容
     */
    public void setContent(String content) {
        if (nameView != null) {
            nameView.setText(content);
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        this.setOnTouchListener(touchListener);
    }

    /**
     * Removes any colour filter from the background of rRead_left; the check skips this when that
     * layout was not found.
     */
    public void clearBackgroundFilter() {
        if (leftLayout != null) {
            leftLayout.getBackground().clearColorFilter();
        }
    }
}
