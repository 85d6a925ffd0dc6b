/*
 * Acts on the popup answer from ClearHistoryClickListener: on what 101 it deletes the
 * conversation's stored messages for the current user, broadcasts the deletion and shows a success
 * toast.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class ClearHistoryHandler extends Handler {
	final ClearHistoryClickListener owner;

	ClearHistoryHandler(ClearHistoryClickListener clearHistoryClickListener) {
		this.owner = clearHistoryClickListener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Only 101 triggers the delete; every other code from the popup is ignored.
		case 101:
			int result = WiDbHelperMgr.getInstance().getChatMessageDao()
					.deleteMessages(UserManager.getInstance().getCurrentUserId(),
							this.owner.owner.conversationId, false);
			// A negative result from deleteMessages skips both broadcasts and the toast.
			if (result >= 0) {
				LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
						.getInstance(this.owner.owner);
				Intent intent = new Intent("com.melmetec.tchat.deleteconversion.broadCast");
				// The id is cast to int for the extra, so receivers have to read conversionId as
				// an int.
				intent.putExtra("conversionId", (int) this.owner.owner.conversationId);
				mLocalBroadcastManager.sendBroadcast(intent);
				// A second broadcast goes out through ActivityNavigator, separate from the local
				// one above.
				ActivityNavigator.sendBroadcast(this.owner.owner, "com.melmetec.tchat.msg.broadCast");
				PopupDialogManager.getInstance()
						.showToast((Context) this.owner.owner,
								this.owner.owner.getResources().getString(R.string.delsuccess));
			}
			break;
		default:
			break;
		}
	}
}
