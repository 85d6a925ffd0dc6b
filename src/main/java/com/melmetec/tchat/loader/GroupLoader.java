package com.melmetec.tchat.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;

import java.util.ArrayList;

/**
 * Loads the current user's groups from the session DAO and keeps the last result.
 */
public class GroupLoader extends AsyncTaskLoader {
	ArrayList<GroupInfor> groups;

	public GroupLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Object groups) {
		setGroups((ArrayList<GroupInfor>) groups);
	}

	@Override
	public Object loadInBackground() {
		return loadGroups();
	}

	public ArrayList<GroupInfor> loadGroups() {
		return WiDbHelperMgr.getInstance().getGroupDao()
				.queryGroups((int) UserSession.getInstance().getLoginUserId());
	}

	public void setGroups(ArrayList<GroupInfor> groups) {
		// This empty isReset check has no effect.
		if (isReset()) {
		}
		this.groups = groups;
		if (isStarted()) {
			super.deliverResult(groups);
		}
	}

	@Override
	public void onStartLoading() {
		// Redeliver cached groups at once, then reload only if needed.
		if (groups != null) {
			setGroups(groups);
		}
		if (takeContentChanged() || groups == null) {
			forceLoad();
		}
	}
}
