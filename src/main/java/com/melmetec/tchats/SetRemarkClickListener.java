/*
 * Opens the remark editor for the shown contact with a left-push transition. The editor is
 * prefilled with the contact's remark, or with the nickname when the remark is empty, and receives
 * the contact's user id as a long under "id".
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchats.ss.SsSetContactRemarkActivity;
import com.valtetro.yunkang.R;

class SetRemarkClickListener implements View.OnClickListener {
    
    final SsBaseContactDetailActivity activity;
    
    SetRemarkClickListener(SsBaseContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity,
                SsSetContactRemarkActivity.class);
        if (this.activity.contactInfo != null) {
            // TextUtils.isEmpty treats a null remark and a zero-length remark the same, so both
            // fall back to the nickname.
            if (!TextUtils.isEmpty(this.activity.contactInfo.getRemark())) {
                intent.putExtra("remark",
                        this.activity.contactInfo.getRemark());
            } else {
                intent.putExtra("remark",
                        this.activity.contactInfo.getNickName());
            }
        }
        intent.putExtra("id", (long) this.activity.contactInfo.getUserId());
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
    
}
