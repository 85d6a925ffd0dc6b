/*
 * Draws 27 labels, A to Z and then "#", in equal bands down the view's height and maps each touch
 * to the band under the finger. chosen holds the touched band, or -1 when there is none. onDraw
 * highlights that band, while dispatchTouchEvent updates it, calls the listener and shows the
 * letter in the optional text view. Lifting or cancelling the touch resets chosen and hides that
 * text view.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z index beside a contact list; touching a letter tells the listener and shows the
 * letter in the given text view.
 */
public class SideBar extends View {

	public interface SideBarListener {
		boolean onTouchingLetterChanged(String letter);
	}

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SideBarListener listener;
	private TextView letterView;
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	public void setOnTouchingLetterChangedListener(SideBarListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView letterView) {
		this.letterView = letterView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal band, and the text size is 80% of the smaller of the band
		// height and the view width. For example, a bar 540px tall and 40px wide has 20px bands
		// and 16px text.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.rgb(0x3b, 0x9b, 0xe8) : Color.GRAY);
			// Centred horizontally, with the baseline 20% of a band above the band's bottom; e.g.
			// letter 0 with 20px bands is drawn at y=16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps the touch height to a band: y=110 on a 540px bar gives 110/540*27 = 5.5, truncated
		// to 5 ("F"). Indexes outside 0..26, from drags past the bottom or well above the top,
		// fail the range check below and are ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (letterView != null) {
				letterView.setVisibility(View.INVISIBLE);
			}
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			// The listener and text view are updated only when the finger enters a new band, not
			// on every move inside the same band.
			chosen = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (letterView != null) {
				letterView.setText(LETTERS[index]);
				letterView.setVisibility(View.VISIBLE);
			}
		}
		// Redraws on every event so the highlight follows chosen. Returning true claims the whole
		// gesture, so the later moves and the lift still arrive here.
		invalidate();
		return true;
	}
}
