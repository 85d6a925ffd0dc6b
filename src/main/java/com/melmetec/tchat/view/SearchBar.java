/*
 * Builds an EditText and a hidden "×" clear button in code. state holds 1 or 2 and updateState
 * applies it; the touch, clear and bar click listeners, each given this bar, drive it. Every edit,
 * whether typed or cleared, toggles the clear button and goes to filterListener through
 * afterTextChanged.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetro.yunkang.R;

import java.util.Timer;

/**
 * Search box put above a list. State 1: idle, state 2: typing (focused, keyboard up); each text
 * change goes to the filter listener.
 */
public class SearchBar extends LinearLayout implements TextWatcher {

	public interface SearchBarListener {
		void onSearchTextChanged(Editable text);
	}

	/**
	 * updateState treats any value other than 2 like 1.
	 */
	int state = 1;
	EditText input;
	private final TextView clearButton;
	private SearchBarListener filterListener;

	public SearchBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		input = new EditText(context);
		input.setHint(R.string.hint_search);
		input.setSingleLine(true);
		input.setTextSize(14);
		input.addTextChangedListener(this);
		input.setOnTouchListener(new SearchBarTouchListener(this));
		// Width 0 with weight 1 lets the box take all the width the clear button leaves.
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		clearButton = new TextView(context);
		clearButton.setText("×");
		clearButton.setTextSize(18);
		clearButton.setPadding(pad, 0, pad, 0);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new SearchBarClearListener(this));
		addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new SearchBarClickListener(this));
	}

	public void setSearchBarFilterListener(SearchBarListener listener) {
		this.filterListener = listener;
	}

	public EditText getEditText() {
		return input;
	}

	/** Applies the state: 2 focuses the box and raises the keyboard, 1 drops focus and hides it. */
	void updateState() {
		if (state == 2) {
			input.setFocusableInTouchMode(true);
			input.requestFocus();
			// The keyboard is requested on a Timer thread 200 ms later, not in this call, and each
			// call creates a new Timer.
			new Timer().schedule(new ShowKeyboardTask(this), 200);
		} else {
			input.clearFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
		if (filterListener != null) {
			// The listener gets the live Editable, including empty text after a clear.
			filterListener.onSearchTextChanged(s);
		}
	}
}
