/*
 * Keeps the MessageFileView layout and only sets contentView's background to the received-message
 * bubble drawable.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valtetro.yunkang.R;

/**
 * File bubble of a received message.
 */
public class VMessageLeftFileView extends MessageFileView {

	public VMessageLeftFileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView.setBackgroundResource(R.drawable.msg_bg_consultmsg);
	}
}
