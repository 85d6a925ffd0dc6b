/*
 * Lets a view report a single boolean scroll state to callers.
 */
package com.melmetec.tchat.view;

public interface ScrollStateProvider {
	public boolean getScrollState();
}
