/*
 * Sent-file bubble built on MessageFileView. It sets the sent-bubble background and inserts a
 * hidden failure icon at child index 0, so the icon sits before the content. A hidden receipt text
 * is appended at the end. setFileReceipt changes only that text, not its visibility, so callers
 * show it through receiptView.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.yunkang.R;

/**
 * File bubble of a sent message: adds the read receipt and the resend icon.
 */
public class VMessageRightFileView extends MessageFileView {
	public View resendIcon;
	public View receiptView;
	private final TextView receiptText;

	public VMessageRightFileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView.setBackgroundResource(R.drawable.msg_bg_mymsg);
		contentView.setOnTouchListener(new RightFileViewTouchListener(this));
		ImageView failIcon = new ImageView(context);
		failIcon.setImageResource(R.drawable.msg_send_failure);
		failIcon.setVisibility(View.GONE);
		resendIcon = failIcon;
		addView(failIcon, 0);
		receiptText = text(context, 12);
		receiptText.setVisibility(View.GONE);
		receiptView = receiptText;
		addView(receiptText);
	}

	public void setFileReceipt(String text) {
		receiptText.setText(text);
	}

	public void setSendFailureIcon(boolean show) {
		resendIcon.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Removes any colour filter from the bubble background. This needs a non-null background,
	 * which the constructor sets.
	 */
	void clearPressedState() {
		contentView.getBackground().clearColorFilter();
	}
}
