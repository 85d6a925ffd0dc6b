/*
 * Opens conversation message search with a slide-in transition when a touch on the view ends. It
 * returns true for every event, so the view's own touch handling never runs.
 */
package com.melmetec.tchat.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchats.ConversationMessageSearchActivity;
import com.valtetro.yunkang.R;

class MessageSearchTouchListener implements View.OnTouchListener {
    final SsMessageFragment fragment;

    MessageSearchTouchListener(SsMessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens the screen, so one tap opens it once rather than on every down and
        // move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ActivityNavigator.open(this.fragment.mainActivity, ConversationMessageSearchActivity.class, false);
            this.fragment.mainActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return true;
    }
}
