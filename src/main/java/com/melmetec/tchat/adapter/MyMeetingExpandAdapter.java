/*
 * Backs an ExpandableListView of meetings, with one MyMeetingInfo per header and its MeetingItem
 * list from getExtInfos as the rows. setMeetings copies the given groups into the adapter's own
 * list and does not call notifyDataSetChanged. getChildView shows each meeting's start time,
 * title, site and unread marker, then bindStatus chooses the status text, icon and colors from
 * item.status. getGroupView shows the group name, a count taken from getCount and a new-marker
 * when any child in the group is unread.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.bean.MyMeetingInfo.MeetingItem;
import com.melmetec.tchat.util.UserSession;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的会议ExpandableListView中的数据 adapter
 */
public class MyMeetingExpandAdapter extends BaseExpandableListAdapter
{
    private Context context;

    /**
     * Owned by the adapter; setMeetings replaces its contents but never the list itself, so the
     * adapter never holds the caller's list.
     */
    private ArrayList<MyMeetingInfo> meetings = new ArrayList<MyMeetingInfo>();

    public MyMeetingExpandAdapter(Context context)
    {
        this.context = context;
    }
    /**
     * Copies references to the caller's MyMeetingInfo objects. A null argument makes addAll throw
     * NullPointerException after the old contents are already cleared.
     */
    public void setMeetings(ArrayList<MyMeetingInfo> myMeetingInfos){
    	meetings.clear();
        meetings.addAll(myMeetingInfos);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
		return meetings.get(groupPosition).getExtInfos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return (long) childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return meetings.get(groupPosition).getExtInfos().size();
    }

    /**
     * Status 1 shows a countdown in minutes (分钟), 2 shows 未开始 (not started), 3 shows 进行中 (in
     * progress), 4 shows 已取消 (cancelled) and 5 shows 已结束 (ended). Any other code keeps the
     * not-started text, icon and color.
     */
    private void bindStatus(MeetingItem item,ChildViewHolder vh){
        int icon = R.drawable.no_start;
        String status_msg="未开始";
        int color =context.getResources().getColor(R.color.meeting_status_no_start_color);
        int color_mTime =color ;
        int color_mContent =color ;
        int color_mTitle=color ;

        // The time, place and title colors start from their normal values, and only statuses 4 and
        // 5 grey them out with the cancel color.
        color_mTime =context.getResources().getColor(R.color.meeting_status_time);
        color_mContent =context.getResources().getColor(R.color.meeting_status_place) ;
        color_mTitle =context.getResources().getColor(R.color.meeting_status_title) ;
        
        switch (item.status) {
		case 2:
			status_msg="未开始";
            color =context.getResources().getColor(R.color.meeting_status_no_start_color);
          
			break;
		case 3:
			status_msg="进行中";
            icon = R.drawable.in_progress;
            color = context.getResources().getColor(R.color.meeting_time);  
           
			break;
		case 1:
			{
				// startTime is in seconds, the same unit as now here. Both are cut to whole
				// minutes before subtracting: with startTime 3600 and now 3000, this gives 60 - 50
				// = 10, shown as "10分钟". A meeting whose start has passed gives a negative number.
				long now = System.currentTimeMillis()/1000;
                long before = (item.startTime/60)-(now/60);
				status_msg=before+"分钟";
	            icon = R.drawable.countdown;
	            color = context.getResources().getColor(R.color.meeting_time);
			}
			break;
		case 5:
			status_msg="已结束";
            icon = R.drawable.over_icon;
            color = context.getResources().getColor(R.color.meeting_status_cancel_color);
            color_mTime = context.getResources().getColor(R.color.meeting_status_cancel_color);
            color_mContent = context.getResources().getColor(R.color.meeting_status_cancel_color);
            color_mTitle=context.getResources().getColor(R.color.meeting_status_cancel_color);
			break;
		case 4:				
			status_msg="已取消";
	        icon = R.drawable.cancel_icon;
	        color = context.getResources().getColor(R.color.meeting_status_cancel_color);
            color_mTime = context.getResources().getColor(R.color.meeting_status_cancel_color);
            color_mContent = context.getResources().getColor(R.color.meeting_status_cancel_color);
            color_mTitle=context.getResources().getColor(R.color.meeting_status_cancel_color);
			break;
		default:
			break;
		}
      
        
        // All five views get a value on every bind, so a recycled row never keeps a status color
        // or icon from an earlier meeting.
        vh.statusText.setText(status_msg);
        vh.statusText.setTextColor(color);//颜色
    
        vh.statusIcon.setBackgroundResource(icon);//状态图标

        vh.timeText.setTextColor(color_mTime);//时间
        vh.contentText.setTextColor(color_mContent);//位置
        vh.titleText.setTextColor(color_mTitle);//主题
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent)
    {

        ChildViewHolder childViewHolder = null;

        if (null == convertView)
        {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_child_item, null);
            // Each row is fixed at 71dp high, converted to pixels by UserSession.dpToPx.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UserSession.dpToPx(context, 71)));

            initChildViews(convertView, childViewHolder);

            convertView.setTag(childViewHolder);
        }
        else
        {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }


        MeetingItem item = meetings.get(groupPosition).getExtInfos().get(childPosition);

        // startTime is in seconds, and multiplying by 1000L turns it into milliseconds computed as
        // a long, which is what Date expects.
        childViewHolder.timeText.setText(formatTime(new Date(item.startTime * 1000L)));
        childViewHolder.titleText.setText(item.title);
        childViewHolder.contentText.setText(item.site);
        
        bindStatus(item, childViewHolder);

        // Each bind sets the unread marker both ways, so recycled rows stay correct.
        if(item.unRead >0){
            childViewHolder.newIcon.setVisibility(View.VISIBLE);
        }else{
            childViewHolder.newIcon.setVisibility(View.GONE);
        }
		
      
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // The last row is found with the group's getCount, not the size of its item list. Its
        // divider runs full width, while every other row's divider starts 85dp in.
        if( meetings.get(groupPosition).getCount() -1 == childPosition){
            params.setMargins(0,0,0,0);
            childViewHolder.childLine.setLayoutParams(params);
        }else{
            int leftMargin = UserSession.dpToPx(context, 85);
            params.setMargins(leftMargin,0,0,0);
            childViewHolder.childLine.setLayoutParams(params);
        }



        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return meetings.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return meetings.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder viewHolder = null;
        if (null == convertView)
        {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_group_item, null);

            viewHolder.foldIcon = (ImageView) convertView.findViewById(R.id.img_fold_icon);
            viewHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.groupCount = (TextView) convertView.findViewById(R.id.tv_group_cnt);
            viewHolder.groupNewIcon = (ImageView) convertView.findViewById(R.id.mNewIcon_group);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        
        viewHolder.groupName.setText(meetings.get(groupPosition).getName());
        if(isExpanded){
            viewHolder.foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_expand));
        }else{
            viewHolder.foldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_fold));
        }
        // The header count comes from getCount, while getChildrenCount uses the size of the item
        // list.
        String cnt = String.format(context.getResources().getString(R.string.my_file_group_cnt), meetings
                .get(groupPosition).getCount());
        viewHolder.groupCount.setText(cnt);
        
        
        // The marker is shown at the first unread child and the loop stops there. It is hidden
        // only after the last child is checked with none unread. A null or empty item list leaves
        // the marker as a previous bind set it.
        if(meetings.get(groupPosition).getExtInfos() != null && meetings.get(groupPosition).getExtInfos().size() >0){
        	for(int n =0;n < meetings.get(groupPosition).getExtInfos().size();n++){
        		MeetingItem item = meetings.get(groupPosition).getExtInfos().get(n);

        		if(item.unRead > 0){
        			viewHolder.groupNewIcon.setVisibility(View.VISIBLE);
        			break;
        		}
            	if(n ==  meetings.get(groupPosition).getExtInfos().size() -1){
            		viewHolder.groupNewIcon.setVisibility(View.GONE);
            	} 
            }
        }
        
    

        return convertView;
    }
    
    public class GroupViewHolder
    {
        ImageView foldIcon;
        TextView groupName;
        TextView groupCount;
        ImageView groupNewIcon;
    }

    public class ChildViewHolder
    {
        TextView timeText;
        TextView statusText;
        ImageView statusIcon;
        TextView titleText;
        TextView contentText;
        ImageView newIcon;
        View childLine;
    }

    private void initChildViews(View convertView, ChildViewHolder childViewHolder)
    {
        childViewHolder.timeText = (TextView) convertView.findViewById(R.id.mTime);
        childViewHolder.statusText = (TextView) convertView.findViewById(R.id.mStatus);
        childViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.mStatusIcon);
        childViewHolder.titleText = (TextView) convertView.findViewById(R.id.mTitle);
        childViewHolder.contentText = (TextView) convertView.findViewById(R.id.mContent);
        childViewHolder.newIcon = (ImageView) convertView.findViewById(R.id.mNewIcon);
        childViewHolder.childLine = convertView.findViewById(R.id.mChildLine);
    }



    /**
     * These overrides only defer to the base class; the fold icon comes from isExpanded in
     * getGroupView.
     */
    @Override
    public void onGroupCollapsed(int groupPosition)
    {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition)
    {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Returns "" for null, otherwise the 24-hour hour and minute in the default time zone, such as
     * "09:30".
     */
    private String formatTime(Date timeStamp)
    {
        String timeStr = "";
        if (timeStamp == null)
        {
            return timeStr;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        timeStr = sdf.format(timeStamp);
        return timeStr;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }
}
