package com.melmetec.tchats.ss;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.WorkingBaseInfo;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * Adapter for the work item list. Each row shows a name, a type icon and an unread marker; the
 * icon is chosen by the item's type code and the marker by the item's name.
 */
public class SsWorkingListAdapter extends BaseAdapter {

    Activity   activity              = null;
    List<WorkingBaseInfo> workingList        = null;
    boolean    dataLoaded            = false;

    /**
     * Type codes compared against WorkingBaseInfo.getType() in getView; items with any other value
     * keep whatever icon the recycled row last showed.
     */
    private final int TYPE_MEETING  = 0;//会议
    private final int TYPE_ANNOUNCE = 1;//公告

    private final int TYPE_RED_BAG  = 2;//红包
    private final int TYPE_FILE     = 3;//文件夹
    private final int TYPE_FILE_SHARE = 4;//共享文件夹

    private final int TYPE_SLOT_5 = 5;
    private final int TYPE_SLOT_6 = 6;
    private final int TYPE_SLOT_7 = 7;

    public SsWorkingListAdapter(Context context, Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置工作项列表
     * 
     * @param workingList
     */
    public void setWorkingList(List<WorkingBaseInfo> workingList) {
        this.workingList = workingList;
    }

    /**
     * 列表重新刷新
     * 
     * @param workingList
     */
    public void refreshWorkingList(List<WorkingBaseInfo> workingList) {
        this.workingList = workingList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so getView is only called once a list has
        // been given.
        return workingList != null ? workingList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work by position through workingList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every branch below sets the unread marker and visibility explicitly,
     * so nothing from an earlier row leaks through.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.ss_working_list_item, null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.layout_working_list_item);
            holder.nameView = (TextView) view.findViewById(R.id.tv_working_name);
            holder.typeIcon = (ImageView) view.findViewById(R.id.img_working_type);
            holder.divider = view.findViewById(R.id.tv_line);
            holder.unreadIcon=(ImageView)view.findViewById(R.id.nReadIcon);
            // Fixed row height of 60dp, converted to pixels for the current screen density.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, UserSession.dip2px(activity, 60f)));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //置默认显示
        view.setVisibility(View.VISIBLE);
        // The unread marker is picked by the display name, not the type code, so renaming an item
        // changes which rule applies.
        if(workingList.get(position).getName().equals("公告"))
        {
            if(AppState.getInstance().isAnnouncementUnread())
            {
                if(AppState.getInstance().getUnreadCompanyId()==UserManager.getInstance().getCurrentUserId())
                {
                    holder.unreadIcon.setVisibility(View.VISIBLE);
                }else
                {
                    holder.unreadIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.unreadIcon.setVisibility(View.GONE);
            }
        }else if(workingList.get(position).getName().equals("会议"))
        {
            if (WiDbHelperMgr.getInstance().getGroupDao().hasUnreadMeeting(UserManager.getInstance().getCurrentUserId()))
            {
                holder.unreadIcon.setVisibility(View.VISIBLE);
            }else
            {
                holder.unreadIcon.setVisibility(View.GONE);
            }
        }else if(workingList.get(position).getName().equals("办公"))
        {
            if(AppState.getInstance().isOfficeUnread())
            {
                holder.unreadIcon.setVisibility(View.VISIBLE);
            }else
            {
                holder.unreadIcon.setVisibility(View.GONE);
            }
        }else
        {
            holder.unreadIcon.setVisibility(View.GONE);
        }
        holder.nameView.setText(workingList.get(position).getName());
        int type = workingList.get(position).getType();
        switch (type) {
            case TYPE_MEETING:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.img_meeting));
                break;
            case TYPE_ANNOUNCE:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.img_announce));
                break;
            case TYPE_RED_BAG:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.img_red_bag));
                break;
            case TYPE_FILE:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.img_file));
                break;
            // The shared folder row reuses the folder icon and is hidden entirely when sharing is
            // turned off.
            case TYPE_FILE_SHARE:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.img_file));
                //是否需要隐藏共享
                if(!UserSession.isShareEnabled())
                {
                    //隐藏共享
                    view.setVisibility(View.GONE);
                }else
                {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_SLOT_5:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.afg));
                break;
            case TYPE_SLOT_6:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.ak8));
                break;
            case TYPE_SLOT_7:
                holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.afd));
                break;
            default:
                break;
        }
        // A new listener is made on every bind so that a recycled row reports its current
        // position.
        holder.layout.setOnClickListener(new WorkingItemClickListener(this, position));
        return view;
    }

    //列表项视图
    public class ViewHolder {
        ImageView     typeIcon;
        TextView      nameView;
        ImageView     unreadIcon;
        RelativeLayout layout;
        View          divider;
    }
}
