/*
 * Holds, for one keyword, the number of keyword characters each token of a ChineseSearcher
 * matched, or null when nothing matched or the keyword was empty. It turns those counts into
 * colored spans over the searcher's text, using the searcher's token offsets and types, and into a
 * lazily cached rank.
 */
package com.melmetec.tchat.contact.highlight;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class ChineseMatchResult extends MatchResultBase implements
		SpannableHighlightable {
	private Object tag = null;
	private ChineseSearcher source;

	@Override
	public Spannable getSpannable(int color) {
		return toSpannable(color);
	}

	public ChineseMatchResult(ChineseSearcher source, String text,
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

	public SpannableString buildSpannable(int color) {
		if (hasMatch()) {
			String text = source.getText();
			int[] matchRanges = getOffsets();
			int[] tokenOffsets = source.getTokenOffsets();
			int[] tokenTypes = source.getTokenTypes();
			SpannableString sp = new SpannableString(text);

			int i = 0, endOffset = 0;
			for (int matchRange : matchRanges) {
				// Tokens that matched nothing stay uncolored; a Han token colors only its single
				// character, while other tokens color as many characters as they matched, e.g. a
				// letter token at offset 3 that matched 2 characters colors 3 to 5.
				if (matchRange > 0) {
					if (tokenTypes[i] == CharTypeFlags.TYPE_HAN) {
						endOffset = tokenOffsets[i] + 1;
					} else {
						endOffset = tokenOffsets[i] + matchRange;
					}
					sp.setSpan(new ForegroundColorSpan(color),
							tokenOffsets[i], // 哪个字符
							endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				i++;
			}
			return sp;
		} else {
			return null;
		}
	}

	public SpannableString toSpannable(int color) {
		return null;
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
			return;
		}
		int tokenLength = matchRanges.length;
		int m = 0, n = 0, o = -1;
		for (int i = 0; i < tokenLength; i++) {
			if (matchRanges[i] > 0) {
				int t = source.tokenTypes[i];
				if (t == CharTypeFlags.TYPE_HAN || t == CharTypeFlags.TYPE_LETTER
						|| t == CharTypeFlags.TYPE_DIGIT) {
					n++;
				}
				if (i == 0) {
					m = 1;
				}
				if (o == -1) {
					o = i;
				}
			}
		}
		// The first matched token index o fills the high bits and 256 minus the matched word-token
		// count n fills the next byte, e.g. o=1, n=2 gives (1<<16)|(254<<8).
		rank = (o << 16) | (((256 - (n & 0xFF)) & 0xFF) << 8);
		// Exact only when token 0 matched and n equals the searcher's count of Han, letter and
		// digit tokens.
		if (m != 0 && n == source.getLength()) {
			// exact match
		} else {
			// partial match
			rank = rank | FLAG_PARTIAL;
		}
	}
}
