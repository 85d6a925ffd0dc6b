/*
 * Node of the meeting list tree, holding its level, the meeting it shows, its child nodes, expand
 * and has-child flags, and a position. The constructor sets every field, and afterwards only the
 * level, the expand flag and the position can change.
 */
package com.melmetec.tchat.message.bean;

import java.util.ArrayList;

/**
 * 会议列表树节点: a month, day or meeting row with its children.
 */
public class MeetingTreeElement {
	private int parentLevel; // 0 月, 1 日, 2 会议
	private MyMeetingInfo meetingInfo;
	private ArrayList<MeetingTreeElement> dataList;
	private boolean expandAble; // 是否展开
	private boolean hasChild;
	private int position;

	/**
	 * Stores the child list as given, without copying, so later changes to that list show through
	 * getDataList.
	 */
	public MeetingTreeElement(int parentLevel, MyMeetingInfo meetingInfo, ArrayList<MeetingTreeElement> dataList,
			boolean expandAble, boolean hasChild, int position) {
		this.parentLevel = parentLevel;
		this.meetingInfo = meetingInfo;
		this.dataList = dataList;
		this.expandAble = expandAble;
		this.hasChild = hasChild;
		this.position = position;
	}

	public int getParentLevel() {
		return parentLevel;
	}

	public void setParentLevel(int parentLevel) {
		this.parentLevel = parentLevel;
	}

	public MyMeetingInfo getMeetingInfo() {
		return meetingInfo;
	}

	/**
	 * Returns the same list object, so callers that edit it change the tree itself.
	 */
	public ArrayList<MeetingTreeElement> getDataList() {
		return dataList;
	}

	public boolean isExpandAble() {
		return expandAble;
	}

	public void setExpandAble(boolean expandAble) {
		this.expandAble = expandAble;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
