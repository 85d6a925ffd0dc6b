/*
 * Feeds a popup menu holding one entry, the to_chat_with string, with each row inflated from
 * menu_item at a fixed 54dp height. The last row hides its divider. Touches go to a
 * DialogItemTouchListener that receives this adapter, the row's holder and its position. A label
 * equal to the initiate_redenvelope string gets an icon, red text and a wider left margin. Any
 * other label gets the icon hidden and the default color and margins. The constructor stores the
 * handler and does not use isSelect.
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
 * 弹出菜单
 */
public class DialogAdapter extends BaseAdapter{
	private String[] menuItems;
	
	Context context;
	Handler handler;
	
	public DialogAdapter(Context context, boolean isSelect ,Handler handler) {
		this.context = context;
		this.handler = handler;
		// The array holds exactly one entry; getCount and the last-divider check both follow its
		// length.
		menuItems = new  String[1];
		String itemString;
		itemString = context.getString(R.string.to_chat_with);
		menuItems[0] = itemString;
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
	    	convertView = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
	    	// Inflating with a null parent leaves the row without list layout params, so full
	    	// width and 54dp, converted by UserSession.dpToPx, are set here.
	    	convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UserSession.dpToPx(context, 54)));
	    	viewHolder.labelView = (TextView)convertView.findViewById(R.id.mMenuName);
	    	viewHolder.dividerView = convertView.findViewById(R.id.vFgx);
	    	viewHolder.selectLayout = (RelativeLayout)convertView.findViewById(R.id.rSel);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.mIcon);
			
	    	convertView.setTag(viewHolder);
	    } else {
	    	viewHolder = (ViewHolder)convertView.getTag();
	    }
	    
	    viewHolder.labelView.setText(menuItems[position]);
		// The divider is reset to visible on every bind, because a recycled row that was last in
		// the menu would otherwise keep it GONE.
		viewHolder.dividerView.setVisibility(View.VISIBLE);
		if (position == menuItems.length -1 ) { //最后一个分割线不显示
			viewHolder.dividerView.setVisibility(View.GONE);
		}

		// A new touch listener per bind keeps the holder and position in step with a recycled
		// view.
		convertView.setOnTouchListener(new DialogItemTouchListener(this, viewHolder, position));
		
		// The label is compared with the localized string. Both branches set icon visibility, text
		// color and label params, so a recycled row never keeps the other style.
		if (menuItems[position].equals(context.getResources().getString(R.string.initiate_redenvelope))) {
			// The label is made as tall as the row, and its 62dp left margin leaves room for the
			// icon shown beside it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UserSession.dpToPx(context, 54));
			params.leftMargin = UserSession.dpToPx(context, 62);
			viewHolder.labelView.setLayoutParams(params);
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.tchat_red_color));
		}else {
			viewHolder.iconView.setVisibility(View.GONE);
			viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.main_left_color));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = UserSession.dpToPx(context, 47);
			params.topMargin = UserSession.dpToPx(context, 5);
			viewHolder.labelView.setLayoutParams(params);
		}

	    return convertView;

	}
	
	class ViewHolder {
		TextView labelView;
		View dividerView;
		RelativeLayout selectLayout;
		ImageView iconView;
	}
	

}
