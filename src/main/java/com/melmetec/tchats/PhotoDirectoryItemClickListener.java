/*
 * Opens the photo grid for the album tapped in the directory list, then closes the list. Row 0
 * opens recent photos with code 200. Any other row opens that album's folder with code 100 and its
 * folder path, so the album list must line up with the list rows. The shared selection is cleared
 * before the grid starts.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.message.bean.PhotoAlbumLVItem;

import java.util.ArrayList;

/**
 * 列表项选择.
 * 
 */
class PhotoDirectoryItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoDirectoryListActivity activity;
	private final ArrayList albums;
	
	PhotoDirectoryItemClickListener(final PhotoDirectoryListActivity activity, final ArrayList albums) {
		this.activity = activity;
		this.albums = albums;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(activity, PhotoGridViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("goCatOut", AppState.IS_PICKING_TO_CLIP);
		intent.putExtra("isShowSelect", activity.showSelect);
		intent.putExtra("chatMessageComeOn", activity.chatMessageComeOn);
		// The first album's file count is sent as latest_count whichever row was tapped. This
		// extra is skipped when the album list is null or empty.
		if (albums != null && albums.size() > 0) {
			intent.putExtra("latest_count", ((PhotoAlbumLVItem) albums.get(0)).getFileCount());
		}
		// 最近照片还是具体的文件夹
		if (position == 0) {
			intent.putExtra("code", 200);
		} else {
			intent.putExtra("code", 100);
			intent.putExtra("folderPath",
					((PhotoAlbumLVItem) albums.get(position)).getPathName());
		}
		AppState.getInstance().resetSelection();
		activity.startActivity(intent);
		activity.finish();
	}
}
