package com.melmetec.tchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.MeetingTreeElement;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.bean.MyMeetingInfo.MeetingItem;
import com.melmetec.tchat.util.TimeUtil;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 会议对象转换树节点适配器
 *
 */
public class MeetingDetailTreeAdapter extends MeetingTreeAdapter {

    public MeetingDetailTreeAdapter(List<MeetingTreeElement> elements, Context context) {
        super(elements, context);
        this.elements = elements;
        this.context = context;
    }

    /**
     * 重新设置elements
     */
    public void setElements(List<MeetingTreeElement> elements) {
        if (elements != null) {
            this.elements = elements;
        }
    }

    /**
     * 获得elements
     */
    public List<MeetingTreeElement> getElements() {
        return elements;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        MeetingViewHolder holder = new MeetingViewHolder();

        if (position < elements.size()) {
            MeetingTreeElement element = elements.get(position);

            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.meeting_tree_item, null);
                bindViews(view, holder);
                view.setTag(holder);
            } else {
                holder = (MeetingViewHolder) view.getTag();
            }
            bindElement(element, holder);
        }

        return view;
    }

    private void bindElement(MeetingTreeElement element, MeetingViewHolder holder) {
        if (element == null) {
            return;
        }

        // 1. 隐藏所有节点层
        holder.childLayout.setVisibility(View.GONE);
        holder.groupLayout.setVisibility(View.GONE);
        holder.monthLayout.setVisibility(View.GONE);

        // 2. 根据层级展示对应层
        switch (element.getParentLevel()) {
            case 0:
                bindTopLevel(element, holder);
                break;
            case 1:
                bindSecondLevel(element, holder);
                break;
            case 2:
                bindThirdLevel(element, holder);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定顶层数据（月份）
     */
    private void bindTopLevel(MeetingTreeElement element, MeetingViewHolder holder) {
        holder.monthLayout.setVisibility(View.VISIBLE);
        if (element.isHasChild()) {
            if (element.isExpandAble()) {
                holder.monthFoldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_expand));
            } else {
                holder.monthFoldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_fold));
            }
        } else {
            holder.monthFoldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_fold));
        }
        if (element.getMeetingInfo() != null) {
            holder.monthNameView.setText(formatMonth(element.getMeetingInfo().getName()));
        }

        updateUnreadMarks(element, holder, 0);
    }

    /**
     * 绑定二层数据（日期）
     */
    private void bindSecondLevel(MeetingTreeElement element, MeetingViewHolder holder) {
        holder.groupLayout.setVisibility(View.VISIBLE);
        if (element.isHasChild()) {
            if (element.isExpandAble()) {
                holder.groupFoldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_expand));
            } else {
                holder.groupFoldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_fold));
            }
        } else {
            holder.groupFoldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_fold));
        }
        if (element.getMeetingInfo() != null) {
            String countText = String.format(context.getResources().getString(R.string.my_file_group_cnt),
                    element.getMeetingInfo().getCount());
            holder.groupCountView.setText(countText);
            holder.groupNameView.setText(formatDateLabel(element.getMeetingInfo().getName()));
        }
        updateUnreadMarks(element, holder, 1);
    }

    /**
     * 更新未读标记。递归检查子节点中是否有未读会议，若有则显示对应层级的新消息图标
     *
     * @param element 当前节点
     * @param holder  视图持有者
     * @param level   节点层级（0=顶层月份,1=二层日期）
     */
    private void updateUnreadMarks(MeetingTreeElement element, MeetingViewHolder holder, int level) {
        if (element.getDataList() == null || element.getDataList().size() <= 0) {
            return;
        }

        if (level == 1) {
            holder.groupNewIcon.setVisibility(View.GONE);
        } else if (level == 0) {
            if (element.getParentLevel() == 2 || element.getParentLevel() == 1) {
                if (element.getMeetingInfo() != null && element.getMeetingInfo().getExtInfos() != null
                        && element.getMeetingInfo().getExtInfos().size() > 0
                        && element.getMeetingInfo().getExtInfos().get(0) != null
                        && element.getMeetingInfo().getExtInfos().get(0).unRead > 0) {
                    holder.monthNewIcon.setVisibility(View.GONE);
                    Logger.log("longMeeting", holder.monthNameView.getText().toString() + "-------" + element.getMeetingInfo().getExtInfos().get(0).title);
                }
            } else {
                holder.monthNewIcon.setVisibility(View.GONE);
            }
        }

        for (MeetingTreeElement meetingTreeElement : element.getDataList()) {
            // 若有子节点，递归处理
            if (meetingTreeElement != null
                    && meetingTreeElement.getDataList() != null
                    && meetingTreeElement.getDataList().size() > 0) {
                updateUnreadMarks(meetingTreeElement, holder, level);
                continue;
            }

            // 叶子节点，根据未读数量决定图标可见性
            if (meetingTreeElement.getMeetingInfo() != null && meetingTreeElement.getMeetingInfo().getExtInfos() != null
                    && meetingTreeElement.getMeetingInfo().getExtInfos().size() > 0
                    && meetingTreeElement.getMeetingInfo().getExtInfos().get(0) != null
                    && meetingTreeElement.getMeetingInfo().getExtInfos().get(0).unRead > 0) {
                if (level == 1) {
                    holder.groupNewIcon.setVisibility(View.VISIBLE);
                    return;
                } else if (level == 0) {
                    holder.monthNewIcon.setVisibility(View.VISIBLE);
                    Logger.log("longMeeting", holder.monthNameView.getText().toString());
                }
                return;
            }
        }
    }

    /**
     * 绑定三层数据（会议名、主持人）
     */
    private void bindThirdLevel(MeetingTreeElement element, MeetingViewHolder holder) {
        holder.childLayout.setVisibility(View.VISIBLE);
        // 绑定主题、时间、组织者、内容
        if (element.getMeetingInfo() == null || element.getMeetingInfo().getExtInfos() == null
                || element.getMeetingInfo().getExtInfos().size() < 1) return;

        MeetingItem meetingItem = element.getMeetingInfo().getExtInfos().get(0);

        long convenerId = 0;
        if (meetingItem.gId > 0 && WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(meetingItem.gId) != null
                && WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(meetingItem.gId).getExtInfo() != null) {
            convenerId = WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(meetingItem.gId).getExtInfo().getConvenerId();
        }
        int currentUserId = UserManager.getInstance().getCurrentUserId();
        String convener = "未知";

        if (convenerId > 0) {
            String convenerName = WiDbHelperMgr.getInstance().getContactDao().getContactAvatar(currentUserId, convenerId);
            if (TextUtils.isEmpty(convenerName) || convenerName.equals(String.valueOf(convenerId))) {
                convener = "未知";
            } else {
                convener = convenerName;
            }
        } else {
            convener = "未知";
        }

        holder.timeView.setText(formatTime(new Date(meetingItem.startTime * 1000L)));
        holder.titleView.setText(meetingItem.title); // 会议主题
        holder.contentView.setText(meetingItem.site);
        holder.creatorView.setText(convener);
        // 绑定会议状态
        applyStatusStyle(meetingItem, holder);

        if (meetingItem.unRead > 0) {
            holder.newIconView.setVisibility(View.VISIBLE);
        } else {
            holder.newIconView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据会议状态设置状态文字、图标和各项文字颜色
     */
    private void applyStatusStyle(MeetingItem meetingItem, MeetingViewHolder holder) {
        int colorNotStart = context.getResources().getColor(R.color.meeting_status_no_start_color);
        int colorContent = context.getResources().getColor(R.color.meeting_status_place);
        int colorStart = context.getResources().getColor(R.color.meeting_status_time);
        int colorTitle = context.getResources().getColor(R.color.meeting_status_title);
        String statusText;
        int iconResId;
        int statusTextColor;

        switch (meetingItem.status) {
            case 1: // 倒计时
                long currentTime = System.currentTimeMillis() / 1000;
                if ((meetingItem.startTime / 60 - currentTime / 60) <= 0) {
                    statusText = "进行中";
                    statusTextColor = context.getResources().getColor(R.color.meeting_time);
                    iconResId = R.drawable.in_progress;
                } else {
                    statusText = (meetingItem.startTime / 60 - currentTime / 60) + "分钟";
                    statusTextColor = context.getResources().getColor(R.color.meeting_time);
                    iconResId = R.drawable.countdown;
                }
                break;
            case 2: // 未开始
                statusText = "未开始";
                iconResId = R.drawable.no_start;
                statusTextColor = colorNotStart;
                break;
            case 3: // 进行中
                statusText = "进行中";
                statusTextColor = context.getResources().getColor(R.color.meeting_time);
                iconResId = R.drawable.in_progress;
                break;
            case 4: // 已取消
                statusText = "已取消";
                iconResId = R.drawable.cancel_icon;
                statusTextColor = context.getResources().getColor(R.color.meeting_status_cancel_color);
                colorStart = context.getResources().getColor(R.color.meeting_status_cancel_color);
                colorContent = context.getResources().getColor(R.color.meeting_status_cancel_color);
                colorTitle = context.getResources().getColor(R.color.meeting_status_cancel_color);
                break;
            case 5: // 已结束
                statusText = "已结束";
                iconResId = R.drawable.over_icon;
                statusTextColor = context.getResources().getColor(R.color.meeting_status_cancel_color);
                colorStart = context.getResources().getColor(R.color.meeting_status_cancel_color);
                colorContent = context.getResources().getColor(R.color.meeting_status_cancel_color);
                colorTitle = context.getResources().getColor(R.color.meeting_status_cancel_color);
                break;
            default:
                statusText = "未开始";
                iconResId = R.drawable.no_start;
                statusTextColor = colorNotStart;
                colorStart = context.getResources().getColor(R.color.meeting_status_time);
                colorContent = context.getResources().getColor(R.color.meeting_status_place);
                colorTitle = context.getResources().getColor(R.color.meeting_status_title);
                break;
        }

        holder.statusView.setText(statusText);
        holder.statusView.setTextColor(statusTextColor);
        holder.statusIconView.setBackgroundResource(iconResId);
        holder.timeView.setTextColor(colorStart);
        holder.contentView.setTextColor(colorContent);
        holder.creatorView.setTextColor(colorContent);
        holder.titleView.setTextColor(colorTitle);
    }

    /**
     * 绑定控件
     *
     * @param view   布局
     * @param holder 缓存器
     */
    private void bindViews(View view, MeetingViewHolder holder) {
        // 三层布局
        holder.timeView = (TextView) view.findViewById(R.id.mTime);
        holder.statusView = (TextView) view.findViewById(R.id.mStatus);
        holder.statusIconView = (ImageView) view.findViewById(R.id.mStatusIcon);
        holder.titleView = (TextView) view.findViewById(R.id.mTitle);
        holder.contentView = (TextView) view.findViewById(R.id.mContent);
        holder.creatorView = (TextView) view.findViewById(R.id.mCreater);
        holder.newIconView = (ImageView) view.findViewById(R.id.mNewIcon);
        holder.childLineView = view.findViewById(R.id.mChildLine);
        holder.childLayout = (LinearLayout) view.findViewById(R.id.layout_file_child_item);

        // 二层布局
        holder.groupFoldIcon = (ImageView) view.findViewById(R.id.img_fold_icon);
        holder.groupNameView = (TextView) view.findViewById(R.id.tv_group_name);
        holder.groupCountView = (TextView) view.findViewById(R.id.tv_group_cnt);
        holder.groupNewIcon = (ImageView) view.findViewById(R.id.mNewIcon_group);
        holder.groupLayout = (RelativeLayout) view.findViewById(R.id.mChidLayout);

        // 顶层布局
        holder.monthFoldIcon = (ImageView) view.findViewById(R.id.img_fold_icon_month);
        holder.monthNameView = (TextView) view.findViewById(R.id.tv_group_name_month);
        holder.monthNewIcon = (ImageView) view.findViewById(R.id.mNewIcon_group_month);
        holder.monthLayout = (RelativeLayout) view.findViewById(R.id.mChidLayout_month);
    }

    /**
     * 展开/关闭树节点
     */
    @Override
    public void expandOrOpen(int posistion, int type) {
        super.expandOrOpen(posistion, type);
    }

    String[] MONTH_NAMES = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    public static final int DAYS_PER_WEEK = 7;
    public static String[] WEEKDAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private String formatTime(Date time) {
        if (time == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(time);
    }

    private String formatMonth(String month) {
        String time = "";
        String[] ss = month.split("/");
        if (ss != null && ss.length >= 2 && ss[1] != null) {
            int dateIndex = 1;
            try {
                dateIndex = Integer.parseInt(ss[1]);
            } catch (Exception e) {
                dateIndex = 1;
            }
            if (dateIndex >= 1 && dateIndex <= 12) {
                time = MONTH_NAMES[dateIndex - 1];
            } else {
                time = MONTH_NAMES[0];
            }
        } else {
            time = MONTH_NAMES[0];
        }
        return time;
    }

    private String formatDateLabel(String date) {
        String time = "";

        String[] ss = date.split("/");
        if (ss != null && ss.length >= 3) {
            time = ss[1] + "/" + ss[2];
        }

        return time + formatDayLabel(date);
    }

    private String formatDayLabel(String date) {
        String todayString = TimeUtil.getCurrentTime("yyyy/MM/dd");

        String time = "";

        if (!TextUtils.isEmpty(date) && date.equals(todayString)) {
            time = "今天";
        } else {
            long millisecond = TimeUtil.parseTime(date, "yyyy/MM/dd");
            Date dd = new Date(millisecond);
            time = getWeekdayName(dd);
        }

        return time;
    }

    /**
     * 获得星期对应的名称
     */
    public String getWeekdayName(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY) {
            return WEEKDAY_NAMES[dayOfWeek - 1]; // WEEKDAY_NAMES第[0, 6]个元素对应星期日到星期六
        } else {
            return null;
        }
    }

    /**
     * 缓存控件
     */
    class MeetingViewHolder {
        //三层布局
        // 会议时间
        TextView timeView;
        // 会议状态
        TextView statusView;
        // 会议状态图标
        ImageView statusIconView;
        // 会议主题
        TextView titleView;
        // 会议地点
        TextView contentView;
        // 主持人
        TextView creatorView;
        //未读标记
        ImageView newIconView;
        //子节点间线
        View childLineView;
        LinearLayout childLayout;

        //二层布局
        //二层分组名
        TextView groupNameView;
        //二层分组数量
        TextView groupCountView;
        //二层折叠图标
        ImageView groupFoldIcon;
        ImageView groupNewIcon;
        RelativeLayout groupLayout;

        //顶层布局
        //最顶层分组名
        TextView monthNameView;
        ImageView monthFoldIcon;
        ImageView monthNewIcon;
        RelativeLayout monthLayout;
    }
}
