/*
 * On a click, asks ChatMessageHelper to show its network-check tip over the message fragment's
 * main activity; the clicked view itself is not used.
 */
package com.melmetec.tchat.fragment;

import android.view.View;

import com.melmetec.tchat.controller2.ChatMessageHelper;

class MessageScanClickListener implements View.OnClickListener {
    final SsMessageFragment fragment;

    MessageScanClickListener(SsMessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onClick(View v) {
        ChatMessageHelper.getInstance().showCheckNetTip(fragment.mainActivity);
    }
}
