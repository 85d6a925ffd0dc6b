/*
 * The mention spans ride on the Editable, so they move with edits, and getActions reads them back
 * in text order. Watching for typed prefixes is wired in by setTextChangedCallback, and
 * actionCallback receives the type and start offset.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Chat input. Typing "@" (mention, type 1), "*@" (private letter, type 2) or "!@" (remind,
 * type 3) asks the callback for a member; the chosen names are kept as ActionBean spans.
 */
public class ChatEditText extends LimitedEditext {

	/**
	 * Slot 0 is empty so that a type number indexes its prefix directly.
	 */
	private static final String[] PREFIXES = { null, "@", "*@", "!@" };

	public interface EditTextActionCallback {
		void onEditTextAction(int type, int start);
	}

	/** A mention inside the text, set on it as a span. */
	public static class ActionBean {
		public int start;
		public int length;
		public int type;
		public String text;
		public long uaid;
		public String name;
	}

	EditTextActionCallback actionCallback;

	public ChatEditText(Context context) {
		super(context);
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static String getActionPrefix(int type) {
		// Types outside 1 to 3, such as 0 or 4, give null.
		return type > 0 && type < PREFIXES.length ? PREFIXES[type] : null;
	}

	public void setTextChangedCallback() {
		textChangeListener = new MentionTypedListener(this);
	}

	public void setEditTextActionCallback(EditTextActionCallback callback) {
		this.actionCallback = callback;
	}

	/** The mention spans in text order, or null when there is none. */
	public ActionBean[] getActions() {
		Editable text = getText();
		if (text == null) {
			return null;
		}
		final Editable spans = text;
		ActionBean[] actions = text.getSpans(0, text.length(), ActionBean.class);
		if (actions.length == 0) {
			return null;
		}
		// getSpans does not promise any order, so the spans are sorted by their current start
		// offset; offsets are never negative, so subtracting them cannot overflow.
		Arrays.sort(actions, new Comparator<ActionBean>() {
			@Override
			public int compare(ActionBean a, ActionBean b) {
				return spans.getSpanStart(a) - spans.getSpanStart(b);
			}
		});
		return actions;
	}
}
