/*
 * Shows a list of announcement range entries by name, each row's layout wired to a
 * RangeItemClickListener built with this adapter and the row position. Data arrives through
 * setData or refreshData, which both replace the list reference and call notifyDataSetChanged. A
 * list view, a handler and a RangeClickListener can be attached through setters for later use.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.message.bean.AnnRInfor;
import com.valtetro.yunkang.R;

import java.util.List;

public class RangeListAdapter extends BaseAdapter {

	private Context context;
	Handler handler;	
	/**
	 * Null until setData or refreshData is called; getCount treats null as an empty list.
	 */
	List<AnnRInfor> data = null;
	private ListView listView;
	
	private RangeClickListener listener = null;
	public RangeListAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setListView(ListView listView){
		this.listView = listView;
	}
	/**
	 * Replaces the list reference, not a copy, and refreshes the attached list at once.
	 */
	public void setData(List<AnnRInfor> data){
		this.data = data;
		this.notifyDataSetChanged();
	}
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	/**
	 * Does the same as setData.
	 */
	public void refreshData(List<AnnRInfor> data){
		this.data = data;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data != null ? data.size():0;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; entries are reached through the data list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RangeListViewHolder holder = null;
		if (convertView == null) {
			holder = new  RangeListViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.range_list_item, null);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout_range);
			holder.rangeText = (TextView)convertView.findViewById(R.id.tv_range);
			convertView.setTag(holder);
		} else {
			holder = ( RangeListViewHolder) convertView.getTag();
		}
		// Assumes data is non-null here, which holds because getCount returns 0 while it is null.
		holder.rangeText.setText(data.get(position).getAnnRName());
		// A fresh listener per bind ties the click to this row's position, even on recycled views.
		holder.layout.setOnClickListener(new RangeItemClickListener(this, position));		
		
		return convertView;
	}
	
	public  class  RangeListViewHolder {
		RelativeLayout layout;
		TextView rangeText;	
	}
	
	/**
	 * Stores the callback in the private listener field.
	 */
	public void setListener(RangeClickListener listener) {
		this.listener = listener;
	}
	
	public interface RangeClickListener {
		/**
		 * 点击范围项事件
		 * @param v
		 * @param position 
		 */
		void onRangeClick(View v, int position);
	}
	
	
	
}
