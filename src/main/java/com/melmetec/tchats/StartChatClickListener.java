/*
 * Opens a one-to-one chat with the shown contact: a bundle marks it as non-group and carries the
 * nickname and user id, and ActivityNavigator starts the message detail screen, followed by a
 * left-push transition. Nothing happens while contactInfo is null.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melmetec.tchat.util.ActivityNavigator;
import com.valtetro.yunkang.R;

class StartChatClickListener implements View.OnClickListener {

    final SsBaseContactDetailActivity activity;
    
    StartChatClickListener(SsBaseContactDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.contactInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isGroup", false);
            bundle.putString("conversName", this.activity.contactInfo.getNickName());
            bundle.putLong("conversionId", this.activity.contactInfo.getUserId());
            ActivityNavigator.startActivity((Context) this.activity, MessageDetailActivity.class,
                    bundle, true);
            this.activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
    
}
