/*
 * Background task that reads the current user's collected files from the local database and hands
 * them to the fragment for grouping on the worker thread. Once loading ends, it refreshes the
 * fragment's adapters on the main thread.
 */
package com.melmetec.tchat.fragment;

import android.os.AsyncTask;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchats.UserManager;

import java.util.ArrayList;

 class FileCloudLoadTask extends AsyncTask<Void, Void, Void>
{

	final FileCloudFragment fragment;

	FileCloudLoadTask(FileCloudFragment filecloudfragment) {
		super();
		fragment = filecloudfragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadFileList(params);
	}

	@Override
	protected void onPostExecute( Void result) {
		onLoadFinished(result);
	}

	protected Void loadFileList(Void... params) { 
		int userId = UserManager.getInstance().getCurrentUserId();
		WiDbHelperMgr dbMgr = WiDbHelperMgr.getInstance();
		ArrayList<CollectFileRequest.FileInfo> files = dbMgr.getCollectFileDao().getCollectFiles(userId);
		// groupFiles runs on the worker thread, so it must not touch views.
		fragment.groupFiles(files);

		return null;
	}

	protected void onLoadFinished( Void result) {
		super.onPostExecute(result);

		fragment.refreshAdapters();
		
	}

}
