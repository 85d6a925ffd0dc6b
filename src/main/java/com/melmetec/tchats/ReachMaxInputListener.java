/*
 * Shows the reach-max-input toast through PopupDialogManager when the limited emoji-filtering edit
 * box reaches its maximum length, using App.appContext both for the toast and for the string
 * lookup.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.view.LimitedFiltrationEmojiEditext;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class ReachMaxInputListener implements LimitedFiltrationEmojiEditext.OnReachMaxLengthListener {

    final RedEnvelopeSendBranchActivity activity;

    ReachMaxInputListener(RedEnvelopeSendBranchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReachMaxLength() {
        PopupDialogManager.getInstance().showToast(
                App.appContext,
                App.appContext.getResources().getString(
                        R.string.reach_max_input_len));
    }

}
