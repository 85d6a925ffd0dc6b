/*
 * Click listener with an empty handler, so taps on any view it is set on cause no action.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

class MessageDetailNoOpClickListener implements View.OnClickListener {

    final MessageDetailAdapter adapter;

    MessageDetailNoOpClickListener(final MessageDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
    }
}
