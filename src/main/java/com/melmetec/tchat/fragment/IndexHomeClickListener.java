/*
 * When the view is clicked, asks the index fragment to open a fixed home page address through
 * openWebPage.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

class IndexHomeClickListener implements View.OnClickListener {
    final SsIndexFragment fragment;

    IndexHomeClickListener(SsIndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openWebPage("http://m.homepage.example/main.html");
    }
}
