/*
 * A fixed four-entry pick list for a dialog. getCount and getView serve four hard-coded labels,
 * one per 50dp row. Each bound row gets an AddContentClickListener that carries this adapter, the
 * row's holder and its position, so click handling knows which label was chosen. The Handler
 * passed in is only stored here.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

/**
 * Adapter over the constant items array; the row count and the labels never change after
 * construction.
 */
public class AddContentDialogAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Row labels; their order defines the positions passed to the click listener, so reordering
	 * changes what each position means.
	 */
	String[] items = new String[] { "微信", "QQ", "手机号", "地址" };

	Handler handler;

	public AddContentDialogAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Only asks the list to rebind; items is constant, so the text stays the same.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public class AddContentItemHolder {
		TextView nameText;
		ImageView successImage;
		RelativeLayout rowLayout;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself rather than a data object, since items is only a label
		// array.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		AddContentItemHolder holder;
		if (convertView == null) {
			holder = new AddContentItemHolder();
			// Inflated without a parent, so the layout parameters are set explicitly just below.
			convertView = inflater.inflate(R.layout.add_content_dialog_item, null);
			// Fixes every row at 50dp converted to pixels, whatever height the inflated layout
			// declares.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UserSession.dpToPx(context, 50.0F));
			convertView.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (AddContentItemHolder) convertView.getTag();
		}
		// The views are looked up again on every bind, including recycled rows, so the holder is
		// always refreshed from the current view.
		holder.nameText = (TextView) convertView.findViewById(R.id.name);
		holder.successImage = (ImageView) convertView.findViewById(R.id.successImg);
		holder.nameText.setText(items[pos]);
		holder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.rrlayout);
		// A new listener is attached on each bind, so a recycled row never keeps the position of
		// the row it showed before.
		holder.rowLayout.setOnClickListener(new AddContentClickListener(this, holder, pos));
		return convertView;
	}

}
