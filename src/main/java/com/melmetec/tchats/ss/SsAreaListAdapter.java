/*
 * ListView adapter that shows area names, one string per row, and reuses recycled row views when
 * the list offers them.
 */
package com.melmetec.tchats.ss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 地区列表适配器: one name row per province or city.
 */
public class SsAreaListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> names;

	public SsAreaListAdapter(Context context, ArrayList<String> names) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows; the list then never calls
		// getItem or getView, which would otherwise fail on null.
		return names != null ? names.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must be a TextView, because the line below casts the row view
			// to TextView without checking.
			convertView = inflater.inflate(R.layout.ss_area_list_item, parent, false);
		}
		((TextView) convertView).setText(names.get(position));
		return convertView;
	}
}
