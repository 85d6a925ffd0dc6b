/*
 * A four-entry popup menu whose titles come from string resources at construction. Each 50dp row
 * shows a title in the zfsf_zt colour, with a divider below every row except the last. Rows
 * respond through a ContactApplyTouchListener built with this adapter, the holder and the
 * position, rather than a click listener. The Handler is only stored here.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

public class ContactApplyPopAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	private String[] titles;

	public ContactApplyPopAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// The order of these titles defines the positions passed to the touch listener.
		titles = new String[] {
				context.getString(R.string.leave_title),
        		context.getString(R.string.gooutwork_title),
        		context.getString(R.string.file_title),
        		context.getString(R.string.usestamp_title)
		};
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ContactApplyItemHolder holder;
		if (convertView == null) {
			holder = new ContactApplyItemHolder();
			// Inflated without a parent, so the 50dp row height is applied by hand below.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_dialog_item, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UserSession.dpToPx(context, 50.0F));
			convertView.setLayoutParams(layoutParams);
			holder.nameText = (TextView) convertView.findViewById(R.id.mMenuName);
			holder.divider = convertView.findViewById(R.id.vFgx);
			holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.rSel);
			convertView.setTag(holder);
		} else {
			holder = (ContactApplyItemHolder) convertView.getTag();
		}
		holder.nameText.setText(titles[pos]);
		holder.nameText.setTextColor(context.getResources().getColor(R.color.zfsf_zt));
		// Made visible first because a recycled view may be the one that hid it for the last row.
		holder.divider.setVisibility(View.VISIBLE);
		if (pos == titles.length - 1) {
			holder.divider.setVisibility(View.GONE);
		}

		// A fresh listener on each bind keeps it tied to the row's current position.
		convertView.setOnTouchListener(new ContactApplyTouchListener(this, holder, pos));

		return convertView;
	}

	class ContactApplyItemHolder {
		TextView nameText;
		RelativeLayout selectLayout;
		View divider;
	}
}
