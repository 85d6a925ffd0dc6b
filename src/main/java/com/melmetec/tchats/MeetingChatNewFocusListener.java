package com.melmetec.tchats;

import android.view.View;

class MeetingChatNewFocusListener implements View.OnFocusChangeListener {
    final MeetingChatActivityNew activity;

    MeetingChatNewFocusListener(MeetingChatActivityNew activity) {
        this.activity = activity;
    }

    /** 输入栏获取焦点时记录输入法已弹出 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Sets the flag only once. Losing focus never clears it here.
        if(hasFocus && !activity.inputMethodShown) {
            activity.inputMethodShown = !activity.inputMethodShown;
        }
    }
}
