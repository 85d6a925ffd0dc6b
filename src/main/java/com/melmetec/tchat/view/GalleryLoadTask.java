/*
 * Runs the MediaStore image query on a background thread, newest DATE_ADDED first, then installs a
 * SrcoolGridViewAdapter on the grid on the UI thread. The task passes itself to that adapter as
 * the OnFinishListener. onFinish therefore runs once after loading and again on every call from
 * the adapter, each time rereading the selected count from AppState.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.SrcoolGridViewAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchats.PhotoGridViewActivity;

import java.util.ArrayList;

/**
 * Reads the newest pictures off the UI thread and shows them in the picture dialog's grid; the
 * count text follows the selection.
 */
class GalleryLoadTask extends AsyncTask<Void, Void, ArrayList<String>> implements PhotoGridViewActivity.OnFinishListener {
	private static final int LIMIT = 20;
	final PopupDialogManager popupHelper;
	private final Activity activity;
	private final GridView gridView;
	private final boolean singleSelect;
	private final TextView countText;

	GalleryLoadTask(PopupDialogManager popupHelper, Activity activity, GridView gridView, boolean singleSelect,
			TextView countText) {
		this.popupHelper = popupHelper;
		this.activity = activity;
		this.gridView = gridView;
		this.singleSelect = singleSelect;
		this.countText = countText;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			// Reading stops at LIMIT rows even when the cursor has more. A null cursor gives an
			// empty list, and the grid still gets an adapter.
			while (paths.size() < LIMIT && cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}

	@Override
	protected void onPostExecute(ArrayList<String> paths) {
		gridView.setAdapter(new SrcoolGridViewAdapter(activity, paths, this, singleSelect));
		onFinish();
	}

	@Override
	public void onFinish() {
		int count = AppState.getInstance().getSelectedCount();
		// A count of zero shows empty text rather than "0"; a count of 3 shows "3".
		countText.setText(count > 0 ? String.valueOf(count) : "");
	}
}
