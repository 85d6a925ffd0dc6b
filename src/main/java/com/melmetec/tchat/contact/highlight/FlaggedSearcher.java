/*
 * A Searcher whose extra boolean lets an implementation vary the search.
 */
package com.melmetec.tchat.contact.highlight;

public interface FlaggedSearcher<E> extends Searcher<E> {
	public E searchWith(String text, boolean flag);
}
