/*
 * Item click listener for the group list that picks an action by fragment mode. In forward mode it
 * asks to confirm a forward. In select mode it either returns the group id as a result or confirms
 * a red envelope. Otherwise it opens the group's message detail screen. Rows whose group id is
 * zero or less are ignored.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchats.MessageDetailActivity;
import com.valtetro.yunkang.R;

class GroupItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

	final ContactGroupFragment fragment;

	GroupItemClickListener(ContactGroupFragment contactgroupfragment) {
		super();
		fragment = contactgroupfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Rows are counted after the list's header views.
		position -= ((android.widget.ListView) arg0).getHeaderViewsCount();
		// With no group list the click is dropped.
		if (fragment.groups != null) {

			int groupId = fragment.groups.get(position).getgId();

			if (groupId > 0) {
				if (fragment.forwardMsgToGroup) {
					fragment.confirmForwardToGroup(groupId);
				} else if (fragment.selectMode) {

					// In communicate mode the id goes back to the caller as RESULT_OK data under
					// groupId, and the top activity is finished.
					if (fragment.communicateMode) {
						Intent intent = new Intent();
						intent.putExtra("groupId", groupId);
						fragment.activity.setResult(Activity.RESULT_OK, intent);
						ActivityStack.getInstance().finishTopActivity();
					} else {
						fragment.confirmRedEnvelope(groupId);
					}

				} else {
					Intent intent = new Intent(fragment.activity,
							MessageDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("conversionId", groupId);
					bundle.putString("conversName",
							fragment.groups.get(position).getgName());
					bundle.putBoolean("isGroup", true);
					intent.putExtras(bundle);
					fragment.startActivity(intent);
					fragment.activity
							.overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
				}
			}
		}
	}
}
