package com.melmetec.tchat.contact.highlight;

import java.util.ArrayList;

/**
 * Finds every case-insensitive occurrence of the query in a name and a label; compare returns 0,
 * so all entries sort as equal.
 */
public class ContactEntry implements Comparable {

	public ArrayList<Integer> labelMatches;
	public ArrayList<Integer> nameMatches;

	public static final int MAX_NAME_LENGTH = 30;
	public static final int MAX_LABEL_LENGTH = 14;

	private int keywordLength;
	private String name;
	private String label;

	@Override
	public int compareTo(Object entry) {
		return compare((ContactEntry) entry);
	}

	public ContactEntry(String name, String label, String query) {
		this.name = name;
		this.label = label;
		// Truncation runs first so the label match offsets refer to the shortened label, including
		// its "..." prefix.
		truncateLabel(query);
		findMatches(query);
	}

	public int compare(ContactEntry another) {
		return 0;
	}

	/**
	 * Upper-cases both strings on every call, so each search step allocates two new strings.
	 */
	private int indexOfIgnoreCase(String needle, String haystack, int offset) {
		return haystack.toUpperCase().indexOf(needle.toUpperCase(), offset);
	}

	/**
	 * Matches do not overlap: after a hit the scan resumes at hit + query length. An empty query
	 * finds no matches. The return value is the final label
	 * offset, which is -1 after the last hit.
	 */
	private int findMatches(String query) {
		int offset = 0;
		keywordLength = query.length();

		labelMatches = new ArrayList<Integer>();
		nameMatches = new ArrayList<Integer>();

		while (keywordLength > 0 && offset < label.length()) {
			offset = indexOfIgnoreCase(query, label, offset);
			if (offset == -1) {
				break;
			}
			labelMatches.add(offset);
			offset += query.length();
		}

		int nameOffset = 0;
		while (keywordLength > 0 && nameOffset < name.length()) {
			nameOffset = indexOfIgnoreCase(query, name, nameOffset);
			if (nameOffset == -1) {
				break;
			}
			nameMatches.add(nameOffset);
			nameOffset += query.length();
		}
		return offset;
	}

	/**
	 * Keeps the first match inside MAX_LABEL_LENGTH characters. Example: a match ending at 20
	 * drops the first 6 characters and prefixes "...".
	 */
	private void truncateLabel(String query) {
		int offset = indexOfIgnoreCase(query, label, 0);

		if (offset != -1) { // match found
			int end = offset + query.length();
			if (end > MAX_LABEL_LENGTH) {// truncate start of label
				offset = end - MAX_LABEL_LENGTH;
				label = "..." + label.substring(offset);
			}
		}
	}
}
