/*
 * Runs a keyword search and returns a result of type E.
 */
package com.melmetec.tchat.contact.highlight;

public interface Searcher<E> {
	public E search(String keyword);
}
