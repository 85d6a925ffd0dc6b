/*
 * On click, checks whether the peer of a one-to-one conversation is a saved friend of the
 * logged-in user and shows or hides the add-friend bar and tips row to match. Group conversations
 * just hide the bar.
 */
package com.melmetec.tchats;

import android.view.View;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

class AddFriendClickListener implements View.OnClickListener {

	final MessageDetailActivity activity;
	
	AddFriendClickListener (MessageDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.isGroup) {
			boolean isFriend = WiDbHelperMgr
					.getInstance()
					.getContactDao()
					.isFriendContact(AppPreferences.getLoginInfo().getData().getUserId() + "",
							activity.conversionId);
			if (isFriend) {
				activity.hideAddFriendBar();
				activity.tipsLayout.setVisibility(View.GONE);
			} else {
				activity.tipsText.setText(activity.getResources().getString(
						R.string.nofriend));
				activity.tipsLayout.setVisibility(View.VISIBLE);
				// Taps on the tips row then go to the activity's own inner AddFriendClickListener,
				// not to this class.
				activity.tipsLayout.setOnClickListener(activity.new AddFriendClickListener());
			}

			activity.updateFriendState(isFriend);
		} else {
			activity.hideAddFriendBar();
		}

	}
	
}
