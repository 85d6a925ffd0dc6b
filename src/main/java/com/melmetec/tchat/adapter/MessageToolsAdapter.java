/*
 * Backs the chat tool panel: each entry of itemTypes is a tool key from 0 to 5 that picks a fixed
 * title and a selector icon, both filled in by initItems at construction. getView builds a fresh
 * cell on every call, showing the title with the icon drawn above it. replaceItems overwrites the
 * list contents in place and then redraws.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtetro.yunkang.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageToolsAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Tool keys in display order; this is the caller's list object, and replaceItems changes it in
	 * place.
	 */
	private List<Integer> itemTypes;
	private Map<Integer, String> titles = new HashMap<Integer, String>();
	private Map<Integer, Drawable> icons = new HashMap<Integer, Drawable>();
	private Context context;

	public MessageToolsAdapter(Context context, List<Integer> itemTypes) {
		this.context = context;
		this.itemTypes = itemTypes;

		initItems();
	}

	/**
	 * Keys 0 to 5 map to the photo, camera, video, call, meeting and file entries; a key outside
	 * this range has no icon, so itemTypes must hold only these keys for getView to work.
	 */
	private void initItems() {
		Drawable icon_photo, icon_camera, icon_video, icon_call, icon_meeting, icon_file;

		icon_photo = context.getResources().getDrawable(
				R.drawable.chat_pic_btn_selector);
		icon_camera = context.getResources().getDrawable(
				R.drawable.chat_takephoto_selector);
		icon_video = context.getResources().getDrawable(
				R.drawable.chat_video_btn_selector);
		icon_call = context.getResources().getDrawable(
				R.drawable.chat_freephone_btn_selsctor);
		icon_meeting = context.getResources().getDrawable(
				R.drawable.chat_voicemeeting_btn_selector);
		icon_file = context.getResources().getDrawable(
				R.drawable.chat_folder_selector);

		icons.put(0, icon_photo);
		icons.put(1, icon_camera);
		icons.put(2, icon_video);
		icons.put(3, icon_call);
		icons.put(4, icon_meeting);
		icons.put(5, icon_file);

		titles.put(0, "图片");
		titles.put(1, "拍照");
		titles.put(2, "视频聊天");
		titles.put(3, "专线电话");
		titles.put(4, "语音会议");
		titles.put(5, "文件");

	}

	@Override
	public int getCount() {
		return itemTypes == null ? 0 : itemTypes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the tool's title, not its key; the key comes from getItemId.
		return titles.get(itemTypes.get(position));
	}

	@Override
	public long getItemId(int position) {
		return itemTypes.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = itemTypes.get(position);
		// A new view is inflated on each call; convertView is not reused.
		View view = View.inflate(context, R.layout.adapter_message_tools, null);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.tv_message_tools_title);
		tvTitle.setText(titles.get(itemType));
		Drawable topDrawable = icons.get(itemType);
		// setCompoundDrawables draws at the drawable's own bounds, so the bounds are set first, to
		// the selector's minimum size. The same Drawable instance is shared by every cell of that
		// key.
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
				topDrawable.getMinimumHeight());
		tvTitle.setCompoundDrawables(null, topDrawable, null, null);
		return view;
	}

	public void replaceItems(List<Integer> items) {

		// When items is the same list as itemTypes it already holds the items, so only a refresh
		// is needed; a null itemTypes throws here.
		if (items != this.itemTypes) {
			// Clear then addAll keeps the same list object that getCount and getView read.
			this.itemTypes.clear();
			this.itemTypes.addAll(items);
		}
		this.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
	}

}
