/*
 * Opens the detail screen for the tapped announcement. It copies the announcement's type, id,
 * title, content and time from the adapter's list into intent extras, then plays a slide-left
 * transition.
 */
package com.melmetec.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.util.TimeUtil;
import com.melmetec.tchats.WorkingAnnounceDetailActivity;
import com.valtetro.yunkang.R;

class WorkingAnnClickListener implements View.OnClickListener {
    final WorkingAnnListAdapter adapter;
    private final int position;

    WorkingAnnClickListener(WorkingAnnListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, WorkingAnnounceDetailActivity.class);
        ReceiveAnnInfo.AnnInfo info = adapter.annList.get(position);
        // A cType of 1 maps to annType 1; any other value maps to 2.
        if (info.getcType() == 1) {
            intent.putExtra("annType", 1);
        } else {
            intent.putExtra("annType", 2);
        }
        intent.putExtra("annID", info.getAnnId());
        intent.putExtra("annUserName", info.getAnnUAId() + "");
        intent.putExtra("annUserName", info.getTitle());
        intent.putExtra("annContent", info.getContent());
        // The stored time string is parsed and then formatted again through TimeUtil before it is
        // passed.
        intent.putExtra("annTime", TimeUtil.formatTime(TimeUtil.parseTime(info.getTime())));
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
