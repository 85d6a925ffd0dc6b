/*
 * Lays out meeting members in a list where each row holds six member cells, using the member data,
 * list view and helper methods inherited from BaseMemberAdapter. getView builds or reuses a row,
 * then bindRow hands each of the six cells to bindItem with the member at the row index times six
 * plus the cell's column. Reminders go through GroupManager, either for one member or for all
 * members. setItemBackground updates a row's avatar only while that row is on screen, and changing
 * the user's meeting status redraws all rows.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * 会议成员设置适配器
 * 
 * 
 */
public class MettingMemberAdapter extends BaseMemberAdapter {

	public MettingMemberAdapter(Context context,
			MemberNoticeListener eventListener, ListView listView) {
		super(context, eventListener, listView);
		// Set after the base constructor, so six cells per row applies from here on; bindRow
		// assumes exactly six, matching the six cells in meeting_item.
		columnCount = 6;
	}

	// 当前用户的会议状态（1 已接受，2 已拒绝，4 创建者）
	protected int userMeetingStatus;

	/**
	 * Redraws right away so every row is bound again after the status changes.
	 */
	public void setUserMeetingStatus(int status) {
		userMeetingStatus = status;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		MeetingMemberHolder holder;
		// A new row inflates meeting_item and caches each of the six cells' avatar, delete button,
		// name and layout views; the views of cell n use the ids ending in n.
		if (convertView == null) {
			holder = new MeetingMemberHolder();
			convertView = inflater.inflate(R.layout.meeting_item, null);
			holder.avatar1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.avatar2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.avatar3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.avatar4 = (ImageView) convertView.findViewById(R.id.image4);
			holder.avatar5 = (ImageView) convertView.findViewById(R.id.image5);
			holder.avatar6 = (ImageView) convertView.findViewById(R.id.image6);
			holder.deleteButton1 = (ImageView) convertView.findViewById(R.id.btn_del1);
			holder.deleteButton2 = (ImageView) convertView.findViewById(R.id.btn_del2);
			holder.deleteButton3 = (ImageView) convertView.findViewById(R.id.btn_del3);
			holder.deleteButton4 = (ImageView) convertView.findViewById(R.id.btn_del4);
			holder.deleteButton5 = (ImageView) convertView.findViewById(R.id.btn_del5);
			holder.deleteButton6 = (ImageView) convertView.findViewById(R.id.btn_del6);
			holder.nameText1 = (TextView) convertView.findViewById(R.id.itemName1);
			holder.nameText2 = (TextView) convertView.findViewById(R.id.itemName2);
			holder.nameText3 = (TextView) convertView.findViewById(R.id.itemName3);
			holder.nameText4 = (TextView) convertView.findViewById(R.id.itemName4);
			holder.nameText5 = (TextView) convertView.findViewById(R.id.itemName5);
			holder.nameText6 = (TextView) convertView.findViewById(R.id.itemName6);
			holder.itemLayout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			holder.itemLayout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			holder.itemLayout3 = (RelativeLayout) convertView.findViewById(R.id.layout3);
			holder.itemLayout4 = (RelativeLayout) convertView.findViewById(R.id.layout4);
			holder.itemLayout5 = (RelativeLayout) convertView.findViewById(R.id.layout5);
			holder.itemLayout6 = (RelativeLayout) convertView.findViewById(R.id.layout6);
			convertView.setTag(holder);
		} else {
			holder = (MeetingMemberHolder) convertView.getTag();
		}
		bindRow(holder, index);
		return convertView;
	}

	protected void bindRow(MeetingMemberHolder holder, int rowIndex) {
		// First member shown in this row: row 2 with six columns starts at member 12 and covers
		// members 12 to 17.
		int userIndex = rowIndex * columnCount;
		bindItem(holder.itemLayout1, holder.nameText1, holder.avatar1,
				holder.deleteButton1, getUserInfo(userIndex));

		bindItem(holder.itemLayout2, holder.nameText2, holder.avatar2,
				holder.deleteButton2, getUserInfo(userIndex + 1));

		bindItem(holder.itemLayout3, holder.nameText3, holder.avatar3,
				holder.deleteButton3, getUserInfo(userIndex + 2));

		bindItem(holder.itemLayout4, holder.nameText4, holder.avatar4,
				holder.deleteButton4, getUserInfo(userIndex + 3));

		bindItem(holder.itemLayout5, holder.nameText5, holder.avatar5,
				holder.deleteButton5, getUserInfo(userIndex + 4));

		bindItem(holder.itemLayout6, holder.nameText6, holder.avatar6,
				holder.deleteButton6, getUserInfo(userIndex + 5));
	}

	@Override
	protected void remindMembers(QueryGroupResult.UserInfor member,
			boolean isAll) {
        // Ids to remind; each UAId is cast to int to fit the list passed to
        // GroupManager.sendRemind.
        ArrayList<Integer> listIds = new ArrayList<Integer>();
        // When isAll is true, member is ignored and every member is collected in list order;
        // otherwise only the given member is added, if it is not null.
        if (isAll) {
            if (null != members && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                	QueryGroupResult.UserInfor memberEntity = members.get(i);
                    listIds.add((int) memberEntity.getUAId());
                }
            }
        } else {
            if (member != null) {
                listIds.add((int) member.getUAId());
            }
        }

        // No request is sent when the list is empty, for example isAll with no members, or a null
        // member.
        if (null != listIds && listIds.size() > 0) {
            // The reminder is sent with the groupId inherited from the base adapter.
            GroupManager.getInstance().sendRemind(groupId, listIds);
        }
	}

    @Override
    protected void setItemBackground(int position, Bitmap bitmap) {
        try {
        	// Only a row currently on screen has a child view: position 5 with first visible
        	// position 3 maps to child 2, and rows outside the visible range are skipped.
        	if(listView != null){
        		int firstPosition = listView.getFirstVisiblePosition();
        		int lastPosition = listView.getLastVisiblePosition();
        		if(position >= firstPosition && position <= lastPosition){
        			View view = listView.getChildAt(position - firstPosition);
        			// The tag check skips child views that do not carry a MeetingMemberHolder.
        			if(view != null && view.getTag() != null && view.getTag() instanceof MeetingMemberHolder){
        				MeetingMemberHolder holder = (MeetingMemberHolder) view.getTag();
        				if(bitmap != null){
        					// Only the row's first avatar is changed; a null bitmap leaves it as
        					// it is.
        					holder.avatar1.setBackgroundDrawable(new BitmapDrawable(bitmap));
        				}
        			}
        		}
        	}
        } catch (Exception e) {
			// Errors are logged and the update is dropped.
			e.printStackTrace();
        }
        
    }
    
    /**
     * Views of one six-cell row; the suffix n in each field name marks the cell in column n.
     */
    private static class MeetingMemberHolder {
		public ImageView avatar1, avatar2, avatar3, avatar4, avatar5, avatar6,
				deleteButton1, deleteButton2, deleteButton3, deleteButton4,
				deleteButton5, deleteButton6;
		public TextView nameText1, nameText2, nameText3, nameText4, nameText5,
				nameText6;
		public RelativeLayout itemLayout1, itemLayout2, itemLayout3,
				itemLayout4, itemLayout5, itemLayout6;
	}
}
