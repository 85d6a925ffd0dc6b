/*
 * A generic list adapter whose rows each hold one icon. Each row is a fixed layout that fills the
 * width and is 55 dip tall, and its ImageView is kept in an ItemHolder stored as the view's tag.
 * Subclasses supply the row content by overriding bindHolder, which getView calls after a row is
 * inflated or reused. They can pair setSelectedPosition with updateSelection to mark one row as
 * chosen. setItems replaces the list and invalidates the attached views, and a null list counts as
 * empty.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class HorizontalListViewAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	protected ArrayList<T> items;
	protected Context context;
	/**
	 * -1 means no row is selected, because positions start at 0; updateSelection then clears the
	 * selected state on every row.
	 */
	protected int selectedPosition = -1;

	public HorizontalListViewAdapter(Context ctx, ArrayList<T> items) {
		this.context = ctx;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置数据并刷新
	 */
	public void setItems(ArrayList<T> ary) {
		// The list is kept by reference, and notifyDataSetInvalidated makes attached views drop
		// their data before they redraw.
		items = ary;
		this.notifyDataSetInvalidated();
	}

	public ArrayList<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A negative position, a null list, or a position at or past the end returns null instead
		// of throwing; with 3 items, getItem(3) returns null.
		if (position > -1 && items != null) {
			if (items.size() > position) {
				return items.get(position);
			}
			return null;
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The runtime class name is used as the tag, so a subclass's log lines carry its own name.
	 */
	private final String logTag = this.getClass().getSimpleName();

	protected void log(String msg) {
		Logger.log(logTag, "[" + logTag + "] -- " + msg);
	}

	public class ItemHolder {
		public ImageView icon;

		protected ItemHolder() {
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		log("getView -- position : "+position + "  ..........");
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			// The view is inflated without a parent, so its layout params are set explicitly
			// below: full width and 55 dip converted to pixels.
			convertView = this.inflater.inflate(R.layout.lyt_item_horizontal_list, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_hd);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UserSession.dip2px(context, 55f)));
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		log("getView -- position : "+position + "  11111111 ");
		// This reads items directly rather than through getItem, so position must be within the
		// list.
		bindHolder(holder, items.get(position));
		log("getView -- position : "+position + "  22222222 ");
		return convertView;
	}

	/**
	 * 更新 item 数据加载
	 */
	protected void bindHolder(ItemHolder holder, T data) {

	}

	/**
	 * 更新选中效果
	 */
	protected boolean updateSelection(View v, int position) {
		boolean res = false;

		// Rows that are not selected are cleared explicitly, because a recycled view may still be
		// marked from earlier; the method returns true only for the selected row.
		if (selectedPosition == position) {
			v.setSelected(true);
			res = true;
		} else {
			v.setSelected(false);
		}

		return res;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
