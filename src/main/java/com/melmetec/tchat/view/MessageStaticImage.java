/*
 * Reuses the views of StaticImage. After the super constructor has run, the content layout and the
 * forward label are found by id, and the inherited mapImage and progressImage are kept under new
 * names. The setters fill and toggle the forward label, set the bubble background and pad the
 * picture.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valtetro.yunkang.R;

/**
 * Picture bubble of the chat: StaticImage with the "forwarded from" line above the picture.
 */
class MessageStaticImage extends StaticImage {
	public View contentLayout;
	public View forwardLabel;
	PressedImageView imageView;
	View loadingView;

	MessageStaticImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentLayout = findViewById(R.id.static_content);
		forwardLabel = findViewById(R.id.static_forward);
		// The cast throws ClassCastException unless mapImage is a PressedImageView.
		imageView = (PressedImageView) mapImage;
		loadingView = progressImage;
	}

	public void setForwardText(String text) {
		((TextView) forwardLabel).setText(text);
	}

	/** true shows the "forwarded from" line. */
	public void setForwardVisible(boolean visible) {
		forwardLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 0 removes the bubble background (a plain picture). */
	public void setImgBackground(int resId) {
		setBackgroundResource(resId);
	}

	/** true pads the picture inside its bubble, as for a forwarded or not yet loaded picture. */
	public void setFordingSetting(boolean padded) {
		// Padded means 6dp on every side, which is 18px at density 3. Unpadded means 0.
		int pad = padded ? (int) (6 * getResources().getDisplayMetrics().density) : 0;
		contentLayout.setPadding(pad, pad, pad, pad);
	}
}
