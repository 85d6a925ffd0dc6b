/*
 * Shows an array of strings as rows of an icon list layout, binding only the text of each row; a
 * null array yields an empty list.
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

public class OaSelectTypeAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private static final int ITEM_LAYOUT = R.layout.icon_list_item;
	public OaSelectTypeAdapter(Context context, String[] items) {
		this.items = items;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null array means zero rows, so getView is never asked for a position.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		// When the array is null the boxed position itself is returned in place of a string.
		return items == null ? position : items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OaSelectViewHolder holder = null;
		// Inflated once per recycled view; the holder in the tag saves the two lookups on later
		// binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ITEM_LAYOUT,
					null);			
			holder = new OaSelectViewHolder();			
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder =(OaSelectViewHolder) convertView.getTag();
		}
		// Only the text is set per position; the icon view is looked up but left as inflated.
		holder.text.setText(items[position]);			
		return convertView;
	}
	public static class OaSelectViewHolder {
		TextView text;
		ImageView icon;
	}
}
