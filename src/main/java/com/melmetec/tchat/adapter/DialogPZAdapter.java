/*
 * Serves three fixed attachment choices: take photo, pick image and record sound. Each row pairs
 * the label and the icon found at the same index. Rows are inflated from showdialog_pz_item once
 * and then reused through a holder kept in the view's tag.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class DialogPZAdapter extends BaseAdapter {
	/**
	 * Order must match labels: getView indexes both arrays with the same position while getCount
	 * uses only labels.length, so the two arrays must stay the same length.
	 */
	private int[] iconResIds = new int[] { R.drawable.pz_dialog, R.drawable.xcxq, R.drawable.ly };
	private String[] labels;

	private Context context;

	public DialogPZAdapter(Context context) {
		this.context = context;
		labels = new String[3];
		labels[0] = context.getString(R.string.attach_take_photo);
		labels[1] = context.getString(R.string.attach_image);
		labels[2] = context.getString(R.string.attach_record_sound);
	}

	@Override
	public int getCount() {
		return this.labels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.showdialog_pz_item, null);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.mIcon);
			viewHolder.labelView = (TextView) convertView.findViewById(R.id.mMenuName);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.labelView.setText(labels[position]);
		// The icon is applied as the view's background, not as its image source.
		viewHolder.iconView.setBackgroundResource(iconResIds[position]);

		return convertView;
	}

	class ViewHolder {
		ImageView iconView;
		TextView labelView;
	}

}
