/*
 * Opens the screen for a tapped work panel entry, chosen by the item's type: meetings,
 * announcements, sent red envelopes, files, a web view, or a barcode capture screen. Some entries
 * first clear an unread flag. When no screen is chosen, as for an unknown type or for the web
 * entry with no network, nothing starts and no transition plays.
 */
package com.melmetec.tchat.adapter;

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
    final WorkingListAdapter adapter;
    private final int position;

    WorkingItemClickListener(WorkingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (adapter.items.get(position).getType()) {
            // 会议
            case 0:
                intent = new Intent(adapter.activity, MeetingListActivity.class);
                break;
            // 公告
            case 1:
                // Opening announcements clears the announcement unread flag before the screen is
                // started.
                AppState.getInstance().setAnnouncementUnread(false);
                intent = new Intent(adapter.activity, WorkingAnnounceActivity.class);
                break;
            // 我的红包
            case 2:
                intent = new Intent(adapter.activity, RedEnvelopeSendActivity.class);
                break;
            // 我的文件
            case 3: {
                intent = new Intent(adapter.activity, MyFileActivity.class);
                intent.putExtra("isFromWorkListAdapter", true);
                break;
            }
            case 4: {
                // With no network, only a toast is shown. The intent stays null, so no screen
                // opens and the flags keep their values.
                if (NetworkUtils.isNetworkAvailable(App.appContext)) {
                    // The office unread flag and the OA push flag are cleared before the unread
                    // broadcast goes out, so receivers see the new values.
                    AppState.getInstance().setOfficeUnread(false);
                    AppPreferences.setOaPushEnabled(false);
                    // The broadcast goes through LocalBroadcastManager, so only receivers inside
                    // this app get it.
                    Intent broadcast = new Intent("com.melmetec.tchat.main.unread.broadCast");
                    LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(broadcast);

                    intent = new Intent(adapter.activity, WebViewActivity.class);
                } else {
                    PopupDialogManager.getInstance().showToast(App.appContext, App.appContext.getString(R.string.check_net_setting));
                }
                break;
            }
            case 5:
                intent = new Intent(adapter.activity, CaptureActivity.class);
                break;
            default:
                break;
        }
        // The transition is set only after a start, since overridePendingTransition applies to the
        // activity just started.
        if (intent != null) {
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
