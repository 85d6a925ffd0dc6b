/*
 * A Highlightable that can also return its highlighting as Spannable text.
 */
package com.melmetec.tchat.contact.highlight;

import android.text.Spannable;

public interface SpannableHighlightable extends Highlightable {
	public Spannable getSpannable(int color);
}
