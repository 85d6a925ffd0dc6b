/*
 * Shows a list of strings as single-label rows for choosing an announcement range, and reuses row
 * views through a holder kept in each view's tag.
 */
package com.melmetec.tchat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * List适配
 */
public class SelectAnnRangeListAdapter extends BaseAdapter {
	private ArrayList<String> items = null;

	boolean selectable = false;

	private Activity activity = null;

	public SelectAnnRangeListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Does not notify the view, unlike updateItems; use it before the adapter is attached.
	 */
	public void setItems(ArrayList<String> items) {

		this.items = items;

	}
	
	public void updateItems(ArrayList<String> items) {
			this.items = items;
			notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return null != items ? items.size() : 0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RangeViewHolder holder;

		if (null == convertView) {
			holder = new RangeViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.select_annrange_listitem, null);
			convertView.setTag(holder);
		} else {
			holder = (RangeViewHolder) convertView.getTag();
		}

		// The label lookup is repeated on every bind, even for recycled rows.
		holder.label = (TextView) convertView
				.findViewById(R.id.tvitem_select_annrange);

		holder.label.setText(items.get(position));

		return convertView;

	}

	@Override
	public Object getItem(int arg0) {

		return items.get(arg0);

	}

	public class RangeViewHolder {

		TextView label;
	}

}
