/*
 * A LinearLayout cell that holds one GroupMember, its ItemData and a CheckBox it creates itself.
 * Callers attach data with bind and switch the box and the cell's visibility. Clicks on the cell
 * and clicks on the box go to two separate listener objects, each built around this view.
 */
package com.melmetec.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.melmetec.tchat.message.bean.GroupMember;

/**
 * Cell of the paged member grid: the member shown, its item data and a check box.
 */
public class GroupMemberItemView extends LinearLayout {

	public interface OnMemberClickListener {
		void onClick(GroupMemberItemView itemView);

		void onClick(GroupMember member);
	}

	OnMemberClickListener clickListener;
	GroupMember member;
	private ItemData itemData;
	private final CheckBox checkBox;

	public GroupMemberItemView(Context context) {
		this(context, null);
	}

	public GroupMemberItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkBox = new CheckBox(context);
		// The box starts GONE, so a cell shows no selection control until setCheckBoxVisible(true)
		// is called.
		checkBox.setVisibility(View.GONE);
		checkBox.setOnClickListener(new ItemInnerClickListener(this));
		addView(checkBox);
		setOnClickListener(new ItemClickDispatcher(this));
	}

	/** Binds the member this cell shows and its item data. */
	public void bind(GroupMember member, ItemData itemData) {
		this.member = member;
		this.itemData = itemData;
	}

	public ItemData getCurrentItemData() {
		return itemData;
	}

	public void setCheckBoxVisible(boolean visible) {
		checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the cell's space, so a hidden cell still holds its place in
	 * its parent layout.
	 */
	public void setVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
