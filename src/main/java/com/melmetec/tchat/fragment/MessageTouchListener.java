/*
 * Mirrors whether a finger is on the conversation list into the fragment's suppressFlag: down and
 * move set it, and up and cancel clear it. ConversationScrollListener reads this flag. The method
 * returns false, so the list still receives and scrolls with the touch.
 */
package com.melmetec.tchat.fragment;

import android.view.MotionEvent;
import android.view.View;

class MessageTouchListener implements View.OnTouchListener {
    final MessageFragment fragment;

    MessageTouchListener(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.fragment.suppressFlag = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.fragment.suppressFlag = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.fragment.suppressFlag = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.fragment.suppressFlag = false;
        }
        return false;
    }
}
