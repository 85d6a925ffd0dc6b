/*
 * Finds every case-sensitive, non-overlapping occurrence of a keyword in the stored text and wraps
 * the start and end pairs in a SubstringMatchResult.
 */
package com.melmetec.tchat.contact.highlight;

import java.util.ArrayList;
import java.util.List;

public class SubstringSearcher extends SearchSource implements Searcher {
	@Override
	public Object search(String keyword) {
		return findSubstring(keyword);
	}

	public SubstringSearcher(String text) {
		super(text);
	}

	/**
	 * 查找包含keyword的字符连index
	 * 
	 * @param keyword
	 * @return
	 */
	public SubstringMatchResult findSubstring(String keyword) {
		int index;
		int start = 0;
		int[] offsets;
		// A null text, a null or empty keyword, or no hit all give null offsets, but a result
		// object is still returned.
		if (this.text != null && keyword != null && keyword.length() > 0) {
			List<Integer> ranges = new ArrayList<Integer>();
			while ((index = text.indexOf(keyword, start)) >= 0) {
				ranges.add(index);
				ranges.add(index + keyword.length());
				// Resuming after the end of each hit keeps hits disjoint, e.g. the keyword "aa" in
				// "aaaa" yields only 0-2 and 2-4.
				start = index + keyword.length();
			}
			if (ranges.size() > 0 && ranges.size() % 2 == 0) {
				offsets = new int[ranges.size()];
				for (int i = 0; i < ranges.size(); i++) {
					offsets[i] = ranges.get(i);
				}
			} else {
				offsets = null;
			}
		} else {
			offsets = null;
		}
		return new SubstringMatchResult(this, keyword, offsets);
	}

	@Override
	public int getLength() {
		return this.text == null ? 0 : this.text.length();
	}

}
