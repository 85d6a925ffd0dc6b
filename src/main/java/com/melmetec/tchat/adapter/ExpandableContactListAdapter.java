/*
 * Shows a fixed two-level list of four group names, each with two child names, all taken from the
 * hard-coded arrays below. Group and child rows are inflated only when no view is recycled. Their
 * TextView is looked up and filled on every bind, without a holder. Group rows are set
 * non-clickable, and the adapter reports no child as selectable.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valtetro.yunkang.R;

public class ExpandableContactListAdapter extends BaseExpandableListAdapter {

	private Context context;

	private String[] groupNames = new String[] { "联系人1", "联系人2", "联系人3", "联系人4" };
	/**
	 * Row i of childNames holds the children of groupNames[i], so both arrays need the same number
	 * of groups; getChildrenCount reads each row's length.
	 */
	private String childNames[][] = new String[][] { { "小强", "小花" }, { "小可", "小赖" }, { "小星", "小梁" }, { "小何", "小米" } };

	public ExpandableContactListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childNames[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the child's index, so children in different groups share ids; they are
		// unique only within one group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.contact_childitem, null);
		}

		TextView mTextView = (TextView) convertView.findViewById(R.id.contact_item);
		mTextView.setText(childNames[groupPosition][childPosition]);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return childNames[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupNames[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.contact_groupitem, null);
		}

		TextView mTextView = (TextView) convertView.findViewById(R.id.contact_grounpitem);
		// The group text comes through getGroup, which returns the String from groupNames.
		mTextView.setText(getGroup(groupPosition).toString());

		// Re-applied on every bind so a reused group row stays non-clickable.
		convertView.setClickable(false);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false for every child means the list treats no child as selectable.
		return false;
	}

}
