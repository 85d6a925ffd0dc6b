/*
 * A TimerTask that toggles the soft keyboard through the input method service of the SearchBar
 * input's context, so the toggle can be run later through a Timer.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

    final SearchBar searchBar;

    ShowKeyboardTask(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) this.searchBar.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
