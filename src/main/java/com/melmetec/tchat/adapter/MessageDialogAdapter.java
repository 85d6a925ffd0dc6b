/*
 * Supplies the rows of a long-press menu: the constructor turns one of eight kind codes into a
 * fixed, ordered array of localized labels, and getView draws each label in a 50 dp row. Rows are
 * recycled through a view holder kept in each view's tag. The divider is hidden on the final row.
 * Because getItem and getItemId both return the position, a tapped row maps back to its action
 * only through the array order chosen in the constructor.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

/**
 * 长按菜单项列表
 */
public class MessageDialogAdapter extends BaseAdapter {
    
    /**
     * menu_kind_0：复制、删除、转发、批量删除、撤回
     */
    public static final String MENU_KIND_0 = "0";
    /**
     * menu_kind_1：删除、批量删除、转发
     */
    public static final String MENU_KIND_1 = "1";
    /**
     * menu_kind_2：删除、批量删除
     */
    public static final String MENU_KIND_2 = "2";
    /**
     * menu_kind_3：转发、保存图片
     */
    public static final String MENU_KIND_3 = "3";
    /**
     * menu_kind_4：打电话、发消息、复制
     */
    public static final String MENU_KIND_4 = "4";
    /**
     * menu_kind_5：打电话、复制
     */
    public static final String MENU_KIND_5 = "5";
    /**
     * menu_kind_6：复制、转发
     */
    public static final String MENU_KIND_6 = "6";
    /**
     * menu_kind_7：标为已读、标为未读
     */
    public static final String MENU_KIND_7 = "7";

	/**
	 * Used by the constructor to resolve string resources, and by getView to inflate rows and
	 * convert dp to pixels.
	 */
	private Context 	   	context;
	/**
	 * 菜单项名称数组
	 */
	private String[]        menuItems;


	/**
	 * 构造函数
	 */
	public MessageDialogAdapter(Context context, String menuKind) {
		this.context = context;
		
		// menuKind must be one of the MENU_KIND_ codes and not null. A null kind throws here, and
		// an unrecognised kind leaves menuItems null, which getCount then dereferences.
		if (menuKind.equals(MENU_KIND_0)) {
			// Array order fixes the position each action is reported at; for kind 0, copy is
			// position 0 and the messagecancel label is position 4.
			menuItems = new String[] {context.getString(R.string.copy),
					context.getString(R.string.del),
					context.getString(R.string.forwarding),
					context.getString(R.string.batchdelete),
					context.getString(R.string.messagecancel)};
		} else if (menuKind.equals(MENU_KIND_1)) {
			menuItems = new String[] { context.getString(R.string.del), context.getString(R.string.batchdelete),
					context.getString(R.string.forwarding)};
		} else if (menuKind.equals(MENU_KIND_2)) {
			menuItems = new String[] {context.getString(R.string.del), context.getString(R.string.batchdelete)};
		} else if (menuKind.equals(MENU_KIND_3)) {
			menuItems = new String[] { context.getString(R.string.forwarding),context.getString(R.string.save_picture) };
		} else if (menuKind.equals(MENU_KIND_4)) {
			menuItems = new String[] {context.getString(R.string.send_phone), context.getString(R.string.send_msg), context.getString(R.string.copy) };
		} else if (menuKind.equals(MENU_KIND_5)) {
			menuItems = new String[] {context.getString(R.string.send_phone), context.getString(R.string.copy) };
		} else if (menuKind.equals(MENU_KIND_6)) {
			menuItems = new String[] { context.getString(R.string.copy),context.getString(R.string.forwarding) };
		} else if (menuKind.equals(MENU_KIND_7)) {
			menuItems = new String[] { context.getString(R.string.mark_read),context.getString(R.string.mark_noread) };
		}
	}
	
	@Override
	public int getCount() {
		return menuItems.length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the index rather than the label, so callers identify the chosen action by
		// position.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder holder = null;
		if (convertView == null) {
			holder = new MenuItemViewHolder();
			// Inflating with a null parent drops the layout root's own params, which is why
			// explicit list params are set on the next line.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_dialog_item, null);
			// Full width, with a fixed height of 50 dp converted to pixels through
			// UserSession.dipToPx.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					UserSession.dipToPx(context, (float) 50)));
			holder.name = (TextView) convertView.findViewById(R.id.mMenuName);
			holder.divider = convertView.findViewById(R.id.vFgx);
			convertView.setTag(holder);
		} else {
			// A recycled view still shows the previous row's label and divider state, so both are
			// reset below.
			holder = (MenuItemViewHolder) convertView.getTag();
		}
		holder.name.setText(menuItems[position]);
		// 最后一项不显示分隔线
		if (position == menuItems.length - 1) {
			// Visibility is set in both branches because a recycled view may come from the last
			// row with its divider already hidden.
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 菜单项承载对象
	 */
	class MenuItemViewHolder {
		TextView name;
		View divider;
	}
}
