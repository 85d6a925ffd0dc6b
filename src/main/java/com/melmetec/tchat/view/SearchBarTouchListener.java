/*
 * Moves the SearchBar from state 1 to state 2 on any touch event and calls updateState.
 */
package com.melmetec.tchat.view;

import android.view.MotionEvent;
import android.view.View;

class SearchBarTouchListener implements View.OnTouchListener {

    final SearchBar searchBar;

    SearchBarTouchListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /* (non-Javadoc)
      * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
      */
    public boolean onTouch(View view, MotionEvent event) {
        if (this.searchBar.state == 1) {
            this.searchBar.state = 2;
            this.searchBar.updateState();
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }

}
