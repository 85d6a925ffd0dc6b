/*
 * Supplies a two-entry popup for choosing a picture source: take a photo or select an image. Rows
 * are inflated from message_dialog_item at 50dp, with zfsf_zt text color, and the last row hides
 * its divider. Touches go to a HeadUploadTouchListener built from this adapter, the row's holder
 * and its position. The handler is stored but not used here.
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

public class HeadUploadSelectPopAdapter extends BaseAdapter {
	private String[] menuItems;

	Context context;
	Handler handler;

	public HeadUploadSelectPopAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Index 0 is take photo and index 1 is select image; the position handed to the touch
		// listener is an index into this array, so the order matters.
		menuItems = new String[]{context.getString(R.string.attach_take_photo), context.getString(R.string.attach_image_select)};
	}

	@Override
	public int getCount() {
		return this.menuItems.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_dialog_item, null);
			// Full width and 50dp in pixels, set because the row is inflated without a parent.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UserSession.dpToPx(context, 50)));
			viewHolder.labelView = (TextView)convertView.findViewById(R.id.mMenuName);
			viewHolder.dividerView = convertView.findViewById(R.id.vFgx);
			viewHolder.selectLayout = (RelativeLayout)convertView.findViewById(R.id.rSel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		viewHolder.labelView.setText(menuItems[position]);
		viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.zfsf_zt));
		// The divider is reset on every bind so a recycled former last row shows its divider
		// again.
		viewHolder.dividerView.setVisibility(View.VISIBLE);
		if (position == menuItems.length -1 ) { //最后一个分割线不显示
			viewHolder.dividerView.setVisibility(View.GONE);
		}

		// A fresh touch listener per bind keeps the holder and position in step with a recycled
		// view.
		convertView.setOnTouchListener(new HeadUploadTouchListener(this, viewHolder, position));

		return convertView;

	}

	class ViewHolder {
		TextView labelView;
		View dividerView;
		RelativeLayout selectLayout;
	}


}
