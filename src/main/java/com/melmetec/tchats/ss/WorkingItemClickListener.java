/*
 * Opens the screen for one entry of the working list. A click looks up that entry's type in the
 * adapter's list and picks an activity for it; some types first clear unread state. Each path that
 * builds an intent ends by starting it with the slide transition, and paths without an intent do
 * nothing.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.App;
import com.melmetec.tchats.MeetingListActivity;
import com.melmetec.tchats.MyFileActivity;
import com.melmetec.tchats.RedEnvelopeSendActivity;
import com.melmetec.tchats.WebViewActivity;
import com.melmetec.tchats.WorkingAnnounceActivity;
import com.valtetro.yunkang.R;
import com.zxing.activity.CaptureActivity;

class WorkingItemClickListener implements View.OnClickListener {
    final SsWorkingListAdapter adapter;

    /**
     * Fixed at construction, so the type is read from whatever entry sits at this index when the
     * click happens.
     */
    private final int position;

    WorkingItemClickListener(final SsWorkingListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = null;
        final int type = adapter.workingList.get(position).getType();
        switch (type) {
        case 0:
            intent = new Intent(adapter.activity, MeetingListActivity.class);
            break;
        case 1:
            // The announcement unread flag is cleared before the screen opens.
            AppState.getInstance().setAnnouncementUnread(false);
            intent = new Intent(adapter.activity, WorkingAnnounceActivity.class);
            break;
        case 2:
            intent = new Intent(adapter.activity, RedEnvelopeSendActivity.class);
            break;
        case 3:
            intent = new Intent(adapter.activity, MyFileActivity.class);
            intent.putExtra("isFromWorkListAdapter", true);
            break;
        case 4:
            // Without a network, only the toast is shown and intent stays null, so no screen
            // opens.
            if (NetworkUtils.isNetworkAvailable(App.appContext)) {
                AppState.getInstance().setOfficeUnread(false);
                AppPreferences.setOaPushEnabled(false);
                final Intent intentBroadCast = new Intent("com.melmetec.tchat.main.unread.broadCast");
                // After the office unread flag is cleared and the OA push preference is disabled,
                // a local broadcast with this action notifies in-process receivers.
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intentBroadCast);
                intent = new Intent(adapter.activity, WebViewActivity.class);
            } else {
                PopupDialogManager.getInstance().showToast(App.appContext,
                        App.appContext.getString(R.string.check_net_setting));
            }
            break;
        case 5:// 扫一扫
            intent = new Intent(adapter.activity, CaptureActivity.class);
            break;
        // Type 6, like any unknown type, leaves intent null.
        case 6:
            break;
        case 7:
            intent = new Intent(adapter.activity, SsAroundAcountActivity.class);
            break;
        default:
            break;
        }

        // This check skips navigation for type 6, for unknown types and for type 4 when offline.
        if (intent != null) {
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
