/*
 * Invites the chosen user ids, joined by GroupInfoActivity.joinUserIds, to the activity's group. A
 * null or empty array makes the run do nothing.
 */
package com.melmetec.tchats;

/**
 * 邀请选中的联系人加入群.
 */
class AddMembersRunnable implements Runnable {

	final GroupInfoActivity activity;
	private final long[] userIds;

	AddMembersRunnable(GroupInfoActivity activity, long[] userIds) {
		this.activity = activity;
		this.userIds = userIds;
	}

	@Override
	public void run() {
		if (userIds != null && userIds.length > 0) {
			activity.inviteGroupMember(activity.groupId, GroupInfoActivity.joinUserIds(activity, userIds));
		}
	}
}
