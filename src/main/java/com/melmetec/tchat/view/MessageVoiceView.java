/*
 * Builds its layout in code: an inner bubble with the given background resource and 10dp padding
 * holds the speaker icon and the length text. showPlaying and showPaused swap the icon image, and
 * stopPlayAnimation is just showPaused. Long clicks are set on the bubble, not on the whole row.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

/**
 * Voice bubble of the chat: speaker icon and length; the bubble grows with the length and the
 * icon changes while it plays.
 */
class MessageVoiceView extends LinearLayout {
	final LinearLayout bubble;
	private final ImageView playIcon;
	private final TextView timeText;

	MessageVoiceView(Context context, AttributeSet attrs, int background) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		bubble = new LinearLayout(context);
		bubble.setGravity(Gravity.CENTER_VERTICAL);
		bubble.setBackgroundResource(background);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		bubble.setPadding(pad, pad, pad, pad);
		playIcon = new ImageView(context);
		playIcon.setImageResource(R.drawable.ly_msg_hover);
		bubble.addView(playIcon);
		timeText = new TextView(context);
		timeText.setPadding(pad, 0, 0, 0);
		bubble.addView(timeText);
		addView(bubble);
	}

	public void setRecodingTime(String time) {
		timeText.setText(time);
	}

	public void showPlaying() {
		playIcon.setImageResource(R.drawable.ly_msg_sel);
	}

	public void showPaused() {
		playIcon.setImageResource(R.drawable.ly_msg_hover);
	}

	public void stopPlayAnimation() {
		showPaused();
	}

	public void setLongListener(View.OnLongClickListener listener) {
		bubble.setOnLongClickListener(listener);
	}

	/** Bubble width: 70dp plus 3dp a second, up to 60 seconds. */
	void setRecodingWidth(int seconds) {
		float d = getResources().getDisplayMetrics().density;
		// Seconds are first clamped to 0..60, then multiplied by density. For example, 10 seconds
		// gives 100dp, 90 seconds gives 250dp and -5 gives 70dp. This sets only a minimum width,
		// so longer text can still make the bubble wider.
		bubble.setMinimumWidth((int) ((70 + 3 * Math.min(Math.max(seconds, 0), 60)) * d));
	}
}
