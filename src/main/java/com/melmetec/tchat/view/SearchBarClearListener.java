/*
 * On click, empties the input field of the SearchBar it was built with by setting its text to an
 * empty string.
 */
package com.melmetec.tchat.view;

import android.view.View;

class SearchBarClearListener implements View.OnClickListener {

    final SearchBar searchBar;

    SearchBarClearListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /* (non-Javadoc)
      * @see android.view.View.OnClickListener#onClick(android.view.View)
      */
    public void onClick(View view) {
        //点击清除按钮
        searchBar.input.setText("");
    }

}
