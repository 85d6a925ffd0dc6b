/*
 * On click, moves the SearchBar from state 2 to state 1 and calls updateState to apply it. Clicks
 * in any other state do nothing.
 */
package com.melmetec.tchat.view;

import android.view.View;

class SearchBarClickListener implements View.OnClickListener {

    final SearchBar searchBar;

    SearchBarClickListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /* (non-Javadoc)
      * @see android.view.View.OnClickListener#onClick(android.view.View)
      */
    public void onClick(View view) {
        if (searchBar.state == 2) {
            searchBar.state = 1;
            searchBar.updateState();
        }
    }
}
