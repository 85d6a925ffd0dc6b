/*
 * Handles taps on a MemberAdapter entry, editing adapter.members in place. A single tap opens the
 * contact picker only at position 0, and only when the first member is the current user.
 * onItemLongClick, which DelayedClickListener also calls on a double tap, removes the tapped
 * member or replaces the first one with a placeholder.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.SsCreateMeetingActivity;

/** 响应成员头像的单击和双击时的操作。 */
class MemberSelectListener implements MemberAdapter.MemberItemListener {

	final MemberAdapter adapter;
	private final int position;

	MemberSelectListener(MemberAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onItemClick(View item) {
		boolean isActionAdd = ( position == 0 );
		
		if (isActionAdd && adapter.currentUserId == adapter.members.get(0).getUAId()) {
			Intent intent = new Intent( (Activity)adapter.context , SelectContactWithOrgListActivity.class);
	        intent.putExtra("communicate", false);
	        // The current ids go along as selected_list, and the result comes back to the context
	        // activity with request code 0.
	        intent.putExtra( "selected_list", adapter.collectUserIds() );
	        intent.putExtra( "from_key", 8 );
	        // mode is compared with MODE_ADD here; in that case the group id of the first
	        // member is passed on.
	        if( adapter.mode == SsCreateMeetingActivity.MODE_ADD ){//传入群组id
	        	intent.putExtra( "meeting_for_select_members_groupid", adapter.members.get(0).getGroupId() );
	        }
	        ((Activity)adapter.context).startActivityForResult( intent , 0 );
		}
	}

	@Override
	public void onItemLongClick(View item) {
		if (position == 0) {//点击第一个情况
			if ( adapter.currentUserId != adapter.members.get(position).getUAId()) {
				adapter.members.set(0, adapter.buildPlaceholderMember());
				adapter.notifyDataSetChanged();
			}
		} else {//点击其他情况
			// Removing shifts later members up. For example, [U, B, C] with U as the current user
			// and position 1 becomes [U, C], and no placeholder is added.
			adapter.members.remove(position);
			if ( adapter.currentUserId != adapter.members.get(0).getUAId() ) {/*在首位添加占位成员*/
				adapter.members.add(0, adapter.buildPlaceholderMember());
			}
			adapter.notifyDataSetChanged();
		}
	}
}
