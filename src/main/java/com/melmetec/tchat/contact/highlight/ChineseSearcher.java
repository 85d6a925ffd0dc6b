package com.melmetec.tchat.contact.highlight;

import android.text.TextUtils;

/**
 * Matches a keyword against per-token spellings, where Han tokens use the entry in keywords for
 * that character, so one typed string can hit several tokens in sequence.
 */
public class ChineseSearcher extends TokenizedSource implements
		FlaggedSearcher {

	@Override
	public Object search(String text) {
		return match(text);
	}

	@Override
	public Object searchWith(String text, boolean flag) {
		return match(text, flag);
	}

	public ChineseSearcher(String text, String[] keywords) {
		super(text, keywords);
		tokenize();
	}

	/**
	 * Tokenizes in two passes: first it counts tokens, then it fills the arrays. Each Han
	 * character is its own token; runs of any other type merge into one token. Example: "ab张三1"
	 * gives 4 tokens: ab, 张, 三, 1.
	 */
	private void tokenize() {
		String source = text;
		if (source == null) {
			source = "";
		}

		int[] types;
		int[] cps;

		// pass 1:
		// 1. get types of all characters and save types and code points
		int i, j, n = source.length();
		int type = -1;
		int cp;
		j = 0;
		types = new int[n];
		cps = new int[n];
		for (i = 0; i < n; i++) {
			// Indexing is by UTF-16 char, so a surrogate pair yields two entries whose code points
			// differ.
			cp = source.codePointAt(i);

			if (Character.isDigit(cp)) {
				types[i] = CharTypeFlags.TYPE_DIGIT;
			}
			// CJK unified ideographs
			else if (cp - 0x4e00 >= 0 && cp - 0x4e00 < 0x51A6) {
				types[i] = CharTypeFlags.TYPE_HAN;
			} else if (Character.isLetter(cp)) {
				types[i] = CharTypeFlags.TYPE_LETTER;
			} else if (Character.isSpaceChar(cp)) {
				types[i] = CharTypeFlags.TYPE_SPACE;
			} else {
				types[i] = CharTypeFlags.TYPE_OTHER;
			}
			cps[i] = cp;
			// The rule here must stay identical to the one in pass 2, or the token arrays are
			// sized wrong.
			if ((types[i] != type) || type == CharTypeFlags.TYPE_HAN) {
				type = types[i];
				j++;
			}
		}

		// pass 2 - reconstruct all types
		this.tokenTypes = new int[j];
		this.tokenOffsets = new int[j];
		this.tokenTexts = new String[j];
		j = 0;
		type = -1;
		for (i = 0, n = cps.length; i < n; i++) {
			if ((types[i] != type) || type == CharTypeFlags.TYPE_HAN) {
				type = types[i];
				this.tokenTypes[j] = type;
				this.tokenOffsets[j] = i;
				cps[j] = cps[i];
				j++;
			}
		}

		// tokenTexts stays all null unless keywords is non-empty, and match would then fail on the
		// null entries. keywords must have at least as many entries as text has characters.
		if (keywords != null) {
			if (keywords.length > 0) {
				for (i = 0, n = this.tokenTypes.length; i < n; i++) {
					if (this.tokenTypes[i] == CharTypeFlags.TYPE_HAN) {
						// The keyword entry may contain '\n'; matchTokens also tries the part
						// after it.
						tokenTexts[i] = keywords[this.tokenOffsets[i]];
					} else {
						tokenTexts[i] = this.text
								.substring(
										this.tokenOffsets[i],
										(i == n - 1) ? source.length()
												: this.tokenOffsets[i + 1]);
						// Latin tokens are left unchanged
						if (this.tokenTypes[i] == CharTypeFlags.TYPE_LETTER) {
							tokenTexts[i] = tokenTexts[i];
						}
					}
				}
			}
		}
	}

	/**
	 * An empty or null keyword gives a result with no match.
	 */
	public ChineseMatchResult match(String keyword) {
		int[] matchOffsets;
		if (!TextUtils.isEmpty(keyword)) {
			matchOffsets = matchTokens(keyword, this.tokenTexts,
					this.tokenTypes, false, true);
		} else {
			matchOffsets = null;
		}
		return new ChineseMatchResult(this, keyword, matchOffsets);
	}

	public ChineseMatchResult match(String keyword, boolean flag) {
		int[] matchOffsets;
		if (!TextUtils.isEmpty(keyword)) {
			matchOffsets = matchTokens(keyword, this.tokenTexts,
					this.tokenTypes, false, flag);
		} else {
			matchOffsets = null;
		}
		return new ChineseMatchResult(this, keyword, matchOffsets);
	}

	/**
	 * Matches the keyword against the tokens. Returns the number of keyword
	 * characters matched by each token, or null if there is no match.
	 * */
	private int[] matchTokens(String keyword, String[] keywords,
			int[] keywordTypes, boolean useNumericVariants,
			boolean stopSearching) {

		int nt = keywordTypes.length;

		// length matched of each keyword
		int[] kwLength = new int[nt];

		// counters
		int offset = 0, j = 0, c = 1;

		int i = 0; // position in keywords

		while (i < nt) { // keywords partial matching counter
			// Only non-space tokens can start a match, and j >= i means the attempt started at i
			// is still live.
			if (j >= i && keywordTypes[i] != CharTypeFlags.TYPE_SPACE) {
				if (j >= kwLength.length) { // end of keywords is reached
					j--;
					offset -= kwLength[j];
					c = -1;
				}
				if (keywordTypes[j] == CharTypeFlags.TYPE_SPACE) { // skip spaces
					j += c;
					if (c == 1 && j > -1 && j < kwLength.length) {
						kwLength[j] = 0;
					}
					if (c == -1 && j > -1) {
						offset -= kwLength[j];
					}
				} else { // a matched character is found
					kwLength[j]++;

					// With stopSearching set, each token may consume at most one keyword
					// character, so only initials are tried first. If that fails, the code
					// restarts from token 0 with full-length matching.
					if (!stopSearching || kwLength[j] <= 1) {
						boolean found = false;
						if (keywordTypes[j] == CharTypeFlags.TYPE_OTHER) {
							if (!keywords[j].regionMatches(true, 0, keyword,
									offset, kwLength[j])) {
								kwLength[j] = 0;
								j += c;
								if (c == 1 && j > -1 && j < kwLength.length) {
									kwLength[j] = 0;
								}
								if (c == -1 && j > -1) {
									offset -= kwLength[j];
								}
								continue;
							}
							found = true;
						} else if (keywordTypes[j] == CharTypeFlags.TYPE_HAN) {
							if ((keywords[j].regionMatches(true, 0, keyword,
									offset, kwLength[j]))) {
								found = true;
							}
							if (!found) { // if the token contains a \n then also
								// check the part after it
								int k = keywords[j].indexOf('\n');
								if (k >= 0) {
									if (keywords[j].regionMatches(true, k + 1,
											keyword, offset, kwLength[j])) {
										found = true;
									}
								}
							}
							// force an exact match for one characters of Chinese
							if (!found && kwLength[j] == 1) {
								// Falls back to a literal comparison of a single typed character
								// against the source character itself.
								found = keyword.regionMatches(offset, text,
										tokenOffsets[j], 1);
							}
						} else {
							// same for many chars: use contain match
							found = keywords[j].regionMatches(true, 0, keyword,
									offset, kwLength[j]);
						}

						if (found) {
							// The whole keyword has been consumed.
							if (kwLength[j] + offset == keyword.length()) {
								// complete match
								if (!useNumericVariants) {
									return kwLength;
								}
								continue;
							}
							// move a step forward to next token
							offset += kwLength[j];
							j++;
							c = 1;
							if (j > -1 && j < kwLength.length) {
								kwLength[j] = 0;
							}
							continue;
						}
						// a mismatch is found - go one keyword backward
						kwLength[j] = 0;
						j--;
						if (j > -1) {
							offset -= kwLength[j];
						}
						c = -1;
						continue;
					}

					// early termination: skip the remainder of the current
					// keyword
					kwLength[j] = 0;
					j = i - 1;
					// if there are less words to match than the given keyword
					if (nt - i < keyword.length()) {
						// start from scratch
						stopSearching = false;
						offset = 0;
						j = 0;
						c = 1;
						kwLength[0] = 0;
						i = 0;
					}
				}
				continue;
			}

			// scanning: move a step forward
			j = i + 1;
			offset = 0;
			c = 1;
			if (j < kwLength.length) {
				kwLength[j] = 0;
			}
			if (stopSearching && j < nt) {
				// start from scratch
				stopSearching = false;
				offset = 0;
				j = 0;
				c = 1;
				kwLength[0] = 0;
				i = 0;
				continue;
			}
			i = j;
		}
		return null;
	}

}
