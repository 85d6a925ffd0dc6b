/*
 * Backs a photo grid over a list of image paths, where each cell shows a thumbnail and an optional
 * checkbox overlay. Selection state is not held here. The adapter asks the shared AppState whether
 * a path is selected and tints selected photos. Checkbox clicks go to a PhotoCheckClickListener,
 * which receives this adapter, the holder, and the cell's position and photo view stored in the
 * checkbox tags. Photo clicks open either the clip screen or the detail viewer unless select mode
 * has disabled them. The mode setters change flags that are applied to cells as they are next
 * bound.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.management.cache.BitmapLoader;
import com.melmetec.tchats.HeadUploadClipActivity;
import com.melmetec.tchats.PhotoDetailActivity;
import com.melmetec.tchats.PhotoGridViewActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class PhotoGridViewAdapter extends BaseAdapter {

	/**
	 * Public and mutable; getCount, getItem and the click listeners all read whatever list this
	 * holds at the time.
	 */
	public ArrayList<String> imagePaths = null;
	private boolean showCheckbox = false;
	private boolean clickDisabled = false;// 点击事件失效标志(针对图片点击,
											// CheckBox点击事件有效)

	Activity activity;
	PhotoGridViewActivity.OnFinishListener listener;
	private boolean fromChat;
	
	public PhotoGridViewAdapter(Activity activity,
			ArrayList<String> imagePaths, PhotoGridViewActivity.OnFinishListener listener,
			boolean showChk,boolean fromChat) {
		this.activity = activity;
		this.imagePaths = imagePaths;
		this.listener = listener;	
		this.showCheckbox = showChk;
		this.fromChat=fromChat;
	}
	
	@Override
	public int getCount() {
		return imagePaths == null ? 0 : imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check, so a bad position or a null list throws.
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = (String) getItem(position);

		PhotoGridViewHolder holder = null;
		if (convertView == null) {
			holder = new PhotoGridViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.photo_wall_item, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (PhotoGridViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because recycled cells may carry the previous mode.
		if (showCheckbox) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// 我们给CheckBox设置对应的下标Tag
		holder.checkBox.setTag(R.id.tag_first, position);
		// 同时把图片控件也存入CheckBox的Tag
		holder.checkBox.setTag(R.id.tag_second, holder.photo);
		// A new listener is built per bind so it holds the current holder, whose checkbox tags
		// carry this cell's position and photo view.
		holder.checkBox.setOnClickListener(new PhotoCheckClickListener(this,holder));

		// Both branches reset the checkbox background and the colour filter, so a recycled cell
		// never keeps another path's selected look.
		if (AppState.getInstance().isItemSelected(imagePaths.get(position))) {
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
			holder.photo.setColorFilter(activity.getResources().getColor(R.color.image_checked_bg));
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_normal);
			holder.photo.setColorFilter(null);
		}
		holder.photo.setTag(path);// 图片路径作为标记
		BitmapLoader.getInstance().display(path, holder.photo);

		// When clicks are disabled the listener is removed, not just ignored, so a recycled cell
		// cannot open an image with stale data.
		if (!clickDisabled) {
			holder.photo.setOnClickListener(new ImageClickListener(
					imagePaths, position,fromChat));
		} else {
			holder.photo.setOnClickListener(null);
		}
		return convertView;
	}
	
	class PhotoGridViewHolder {
		ImageView photo;
		ImageView checkBox;

		/**
		 * Private, but the enclosing adapter can still call it because it is a nested class.
		 */
		private PhotoGridViewHolder() {}
	}

	/**
	 * Captures the path list and position at bind time and hands them to openImage on click.
	 */
	private class ImageClickListener implements View.OnClickListener {
		private ArrayList<String> paths;
		private int position;
		private boolean fromChat;

		public ImageClickListener(ArrayList<String> paths, int position,boolean fromChat) {
			this.paths = paths;
			this.position = position;
			this.fromChat=fromChat;
		}
		@Override
		public void onClick(View v) {
			// Called before each image is opened.
			BitmapLoader.getInstance().clearUnbound();
			openImage(paths, position,fromChat);
		}
	}

	/**
	 * If AppState.IS_PICKING_TO_CLIP is set, this opens the clip screen for one path and
	 * finishes this activity. Otherwise it opens the detail viewer with the whole list and the
	 * start position, using request code 200.
	 */
	public void openImage(ArrayList<String> paths, int position, boolean fromChat) {
		if (AppState.IS_PICKING_TO_CLIP) {
			// Returns without doing anything when the list is null or the position is past its
			// size.
			if (paths == null || paths.size() < position) {
				return;
			}
			Intent intent = new Intent(activity, HeadUploadClipActivity.class);
			intent.putExtra("bitmap", paths.get(position));

			activity.startActivityForResult(intent, 1);
			activity.finish();
			return;
		}
		Intent it = new Intent(activity, PhotoDetailActivity.class);
		it.putStringArrayListExtra("imgPath", paths);
		it.putExtra("imgPosition", position);
		// The detail screen gets the whole path list, the start index, a false border flag and
		// whether the grid was opened from chat.
		it.putExtra("isShowBorder", false);
		it.putExtra("chatMessageComeOn", fromChat);
		activity.startActivityForResult(it, 200);
		
	}

	public boolean isClickDisabled() {
		return clickDisabled;
	}

	/**
	 * Passing true disables photo clicks for cells bound afterwards, while the checkbox stays
	 * clickable.
	 */
	public void setSelectMode(boolean clickDisabled) {
		this.clickDisabled = clickDisabled;
	}
	
	public boolean isShowCheckbox() {
		return showCheckbox;
	}

	/**
	 * Takes effect only on cells bound after the call, since getView reads the flag each time.
	 */
	public void setCheckBoxVisible(boolean showCheckbox) {
		this.showCheckbox = showCheckbox;
	}
	

}
