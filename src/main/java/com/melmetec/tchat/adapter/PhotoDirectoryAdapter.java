/*
 * Lists photo albums, each row showing a cover thumbnail and a "folder(count)" label. The cover
 * comes from the album's first image path through ImageCacheManager's asynchronous loader. The
 * label is built from the last segment of the album's path plus its file count. Rows are forced to
 * a fixed height of 61dp converted to pixels.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.management.cache.ImageCacheManager;
import com.melmetec.tchat.message.bean.PhotoAlbumLVItem;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoDirectoryAdapter extends BaseAdapter {

	private ArrayList<PhotoAlbumLVItem> albums = null;
	private Context context = null;

	public PhotoDirectoryAdapter(Context context, ArrayList<PhotoAlbumLVItem> albums) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return this.albums == null ? 0 : this.albums.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers must index the album list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoDirectoryViewHolder holder = null;
		if (convertView == null) {
			holder = new PhotoDirectoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_album_lv_item, null);
			// Fixes each row at 61dp, converted to pixels for this context, with full parent
			// width.
			AbsListView.LayoutParams para = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					UserSession.dipToPx(context, 61.0F));
			convertView.setLayoutParams(para);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.select_img_gridView_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.select_img_gridView_path);
			convertView.setTag(holder);
		} else {
			holder = (PhotoDirectoryViewHolder) convertView.getTag();

		}
		String path = this.albums.get(position).getFirstImagePath();
		// The cover is tagged with its path immediately before the async load request for the same
		// view.
		holder.cover.setTag(path);
		ImageCacheManager.getInstance().loadImageAsync(5, path, holder.cover);
		String name = formatAlbumName(this.albums.get(position));
		holder.name.setText(name);
		return convertView;
	}

	/**
	 * Takes the text after the last separator and appends the count, so "/sdcard/DCIM/Camera" with
	 * 12 files gives "Camera(12)". A path without a separator gives index -1 and keeps the whole
	 * string.
	 */
	private String formatAlbumName(PhotoAlbumLVItem album) {
		String pathName = album.getPathName();
		int index = pathName.lastIndexOf(File.separator);
		return new StringBuilder(pathName.substring(index + 1))
				.append("(").append(album.getFileCount()).append(")").toString(); 
	}

	private class PhotoDirectoryViewHolder {
		ImageView cover;
		TextView name;
	}
}
