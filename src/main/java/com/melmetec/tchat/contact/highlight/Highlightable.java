/*
 * Common contract for match results: highlighted text, match offsets, a numeric weight and a tag.
 */
package com.melmetec.tchat.contact.highlight;

import android.text.SpannableString;

public interface Highlightable {
	public SpannableString buildSpannable(int foregroundColor);

	/**
	 * 相关联的对象
	 * 
	 * @param tag
	 */
	public void setTag(Object tag);
	
	public int[] getOffsets();

	public int getWeight();
	
	public Object getTag();
}
