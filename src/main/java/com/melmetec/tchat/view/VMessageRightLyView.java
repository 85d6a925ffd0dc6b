/*
 * Sent voice bubble: MessageVoiceView with the sent-bubble background, plus a failure icon
 * inserted at child index 0 that stays hidden until setSendState(true).
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melmetec.tchat.listener.NoArgClickListener;
import com.valtetro.yunkang.R;

/**
 * Voice bubble of a sent message; its resend icon shows when sending failed.
 */
public class VMessageRightLyView extends MessageVoiceView {
	public View resendIcon;

	public VMessageRightLyView(Context context, AttributeSet attrs) {
		super(context, attrs, R.drawable.msg_bg_mymsg);
		ImageView failIcon = new ImageView(context);
		failIcon.setImageResource(R.drawable.msg_send_failure);
		failIcon.setVisibility(View.GONE);
		resendIcon = failIcon;
		addView(failIcon, 0);
	}

	public void setRightRecodingWidth(int seconds) {
		setRecodingWidth(seconds);
	}

	/** true shows the resend icon. */
	public void setSendState(boolean failed) {
		resendIcon.setVisibility(failed ? View.VISIBLE : View.GONE);
	}

	/**
	 * This overload takes a NoArgClickListener, so it does not override View.setOnClickListener.
	 * It only sets the bubble's listener, not this view's.
	 */
	public void setOnClickListener(NoArgClickListener listener) {
		bubble.setOnClickListener(new VoiceBubbleClickListener(listener));
	}
}
