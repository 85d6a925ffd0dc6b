/*
 * Holds the start and end pairs that a SubstringSearcher found for one keyword. It renders them as
 * colored spans over the searcher's text and ranks the result. matchRanges alternates a start with
 * an exclusive end, or is null when nothing matched.
 */
package com.melmetec.tchat.contact.highlight;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class SubstringMatchResult extends MatchResultBase implements Highlightable {

	private Object tag = null;
	private SubstringSearcher source;

	public SubstringMatchResult(SubstringSearcher source, String text,
			int[] matchRanges) {
		super(text, matchRanges);
		this.source = source;
	}

	@Override
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	@Override
	public Object getTag() {
		return this.tag;
	}

	@Override
	public int[] getOffsets() {
		return matchRanges;
	}

	public boolean hasMatch() {
		if (this.matchRanges != null)
			return true;
		return false;
	}

	@Override
	public SpannableString buildSpannable(int color) {
		int[] matchRanges = getOffsets();
		String text = source.getText();
		SpannableString sp =  new SpannableString(text);
		// An odd-length array is ignored so that every span has both ends, and the text is then
		// returned uncolored.
		if (matchRanges != null && matchRanges.length % 2 == 0) {
			for (int i = 0; i < matchRanges.length; i=i+2) {
				int start = matchRanges[i];
				int end = matchRanges[i+1];
				if (start >= 0 && end > 0) {
					sp.setSpan(new ForegroundColorSpan(color), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
			}
			
		}
		return sp;
	}

	@Override
	public int getWeight() {
		if (rank == -1) {
			computeRank();
		}
		return rank;
	}

	private void computeRank() {
		if (matchRanges == null || matchRanges.length == 0) {
			rank = 0;
		} else {
			// The first hit's start fills the upper bits, e.g. a hit at index 3 gives 3<<16 before
			// the flags are added.
			rank = (matchRanges[0] << 16);
			// The result is partial when the keyword's length differs from the length of the
			// searched text.
			if (text.length() != source.getLength()) {
				// partial match rank
				rank = rank | FLAG_PARTIAL;
			}
		}
		// substring results always carry FLAG_EXACT
		rank = rank | FLAG_EXACT;
	}
}
