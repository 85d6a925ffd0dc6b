/*
 * Builds on MessageVoiceView with the received-bubble background. It appends an unread dot, a name
 * label that starts hidden and a size label, each added after the parent's own children. The
 * setters only change text or visibility. Taps on the bubble go through VoiceBubbleClickListener
 * to the NoArgClickListener given.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.listener.NoArgClickListener;
import com.valtetro.yunkang.R;

/**
 * Voice bubble of a received message, with its unread dot and download state.
 */
public class VMessageLeftLyView extends MessageVoiceView {
	private final ImageView unreadDot;
	private final TextView nameText;
	private final TextView sizeText;

	public VMessageLeftLyView(Context context, AttributeSet attrs) {
		super(context, attrs, R.drawable.msg_bg_consultmsg);
		unreadDot = new ImageView(context);
		unreadDot.setImageResource(R.drawable.icon_point);
		addView(unreadDot);
		nameText = MessageFileView.text(context, 10);
		nameText.setVisibility(View.GONE);
		addView(nameText);
		sizeText = MessageFileView.text(context, 10);
		addView(sizeText);
	}

	/**
	 * Delegates to the parent's width calculation, which takes the recording length in seconds.
	 */
	public void setLeftRecodingWidth(int seconds) {
		setRecodingWidth(seconds);
	}

	public void setName(String name) {
		nameText.setText(name);
	}

	public void setSize(String size) {
		sizeText.setText(size);
	}

	public void setUnreadState(boolean unread) {
		unreadDot.setVisibility(unread ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each call replaces the bubble's previous click listener.
	 */
	public void setOnButtonClickListener(NoArgClickListener listener) {
		bubble.setOnClickListener(new VoiceBubbleClickListener(listener));
	}
}
