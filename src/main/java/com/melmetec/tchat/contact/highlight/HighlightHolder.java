/*
 * Pairs an optional substring result with an optional token-based Chinese result for one item,
 * plus an arbitrary tag, so the caller can render either one as highlighted text.
 */
package com.melmetec.tchat.contact.highlight;

import android.text.SpannableString;

public class HighlightHolder implements Highlightable {
	SubstringMatchResult substringResult = null;
	ChineseMatchResult chineseResult = null;
	private Object tag = null;

	public HighlightHolder() {
	}

	public void setSubstringResult(SubstringMatchResult substringResult) {
		this.substringResult = substringResult;
	}

	public void setChineseResult(ChineseMatchResult chineseResult) {
		this.chineseResult = chineseResult;
	}

	@Override
	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public int[] getOffsets() {
		return null;
	}

	@Override
	public int getWeight() {
		return 0;
	}

	@Override
	public SpannableString buildSpannable(int foregroundColor) {
		return null;
	}

	/**
	 * Returns null when no substring result was set; otherwise delegates to it.
	 */
	public SpannableString substringSpannable(int color) {
		if (substringResult != null) {
			return substringResult.buildSpannable(color);
		}
		return null;
	}

	/**
	 * Returns null when no Chinese result was set; otherwise delegates to it.
	 */
	public SpannableString chineseSpannable(int color) {
		if (chineseResult != null) {
			return chineseResult.buildSpannable(color);
		}
		return null;
	}

}
