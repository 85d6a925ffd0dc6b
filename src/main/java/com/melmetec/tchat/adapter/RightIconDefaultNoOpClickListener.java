/*
 * Click listener with an empty onClick. The adapter is kept in a final field that nothing here
 * reads, so attaching it only consumes the click.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

/**
 * Second do-nothing click listener for the message detail adapter; clicks are accepted and
 * ignored.
 */
class RightIconDefaultNoOpClickListener implements View.OnClickListener {

    final MessageDetailAdapter adapter;

    RightIconDefaultNoOpClickListener(final MessageDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
    }
}
