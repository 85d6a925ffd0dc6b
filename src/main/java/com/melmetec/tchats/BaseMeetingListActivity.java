/*
 * Shows the current user's meetings from the local database in two views: a list tree grouped by
 * month, day and meeting, and a calendar with marked days plus a flat list for the chosen day.
 * loadAllMeetings reads and sorts the groups into allGroups. refreshList then recomputes each
 * meeting's status and rebuilds the tree through groupByDay, buildMonthMap and buildCalendarTree,
 * which share two LinkedHashMap fields and must run in that order. loadCalendarMarks and
 * refreshCalendarMeeting fill the calendar side from groupsByDate. A Timer aligned to whole
 * minutes posts ticks to handler, registered broadcasts post reload tasks on App.mainHandler, and
 * refreshList refuses to run off the main thread.
 */
package com.melmetec.tchats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.MeetingDetailTreeAdapter;
import com.melmetec.tchat.contact.filter.GroupStartTimeComparator;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.GroupInfor.ExtInfo;
import com.melmetec.tchat.message.bean.MeetingTreeElement;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.bean.MyMeetingInfo.MeetingItem;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.MyCalendar;
import com.melmetec.tchat.view.SearchMeetListView;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the title bar through createTitleView. The layout, list tree, calendar and
 * broadcast handling are shared here, and onClick is left empty.
 */
public abstract class BaseMeetingListActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Shows displayElements through adapter; its item and scroll listeners are set in
     * initListeners.
     */
    protected SearchMeetListView meetingListView;

    /**
     * Null until the first refreshList, which creates it once; later calls only swap its elements.
     * handleUnreadMessage checks it for null.
     */
    protected MeetingDetailTreeAdapter adapter;

    private RelativeLayout    titleLayout;

    // 下拉区域，应用未初始化时隐藏
    public LinearLayout       pullToLayout;

    // 刷新列表定时器
    protected Timer           refreshTimer;
    /**
     * Kept beside refreshTimer so cancelRefreshTimer can cancel both. At most one pair exists,
     * because scheduleRefresh cancels the old pair first.
     */
    protected RefreshTimerTask        refreshTask;

    /**
     * The message code RefreshTimerTask sends to handler on each minute tick; loadCalendarMarks
     * sends code 2 instead.
     */
    private static final int  TIMER_TICK                 = 1;

    /**
     * Same string as Intent.ACTION_TIME_SET, which the system broadcasts when the clock is set; it
     * is registered in initData.
     */
    protected final String timeSetAction = "android.intent.action.TIME_SET";

    protected boolean loading = false;
    protected boolean refreshing = false;

    long createdTime = new Date().getTime();

    // 时间变更广播
    protected BroadcastReceiver timeSetReceiver = new TimeSetReceiver(this);

    /**
     * Created with the activity. RefreshTimerTask and loadCalendarMarks report to it by message
     * code rather than touching views directly.
     */
    protected final Handler handler = new MeetingListHandler(this);

    public ImageView          todayButton;
    protected LinearLayout    calendarLayout;

    /**
     * 日历
     */
    protected TextView      monthTitle;
    protected MyCalendar    calendar;
    private ListView        dateListView;

    /** 所有的组信息 */
    protected ArrayList<GroupInfor> allGroups = new ArrayList<GroupInfor>();


    public BaseMeetingListActivity(){
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_meeting;
    }

    @Override
    protected void initViews() {
        // The subclass's title view is stretched to fill the whole lyt_title container.
        View titleView = createTitleView();
        titleLayout = (RelativeLayout) findViewById(R.id.lyt_title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLayout.addView(titleView, params);

        meetingListView = (SearchMeetListView) findViewById(R.id.mettingExpandList);
        pullToLayout = (LinearLayout) findViewById(R.id.meet_pull_to);

        // 应用未初始化时隐藏
        if (!App.appInitialized) {
            pullToLayout.setVisibility(View.GONE);
        }

        // 点击日历日期，加载至列表
        dateListView = (ListView) findViewById(R.id.listview_date);
        // 日历外观
        calendarLayout = (LinearLayout) findViewById(R.id.calendar);
        monthTitle = (TextView) findViewById(R.id.popupwindow_calendar_month);
        calendar = (MyCalendar) findViewById(R.id.popupwindow_calendar);

        todayButton = (ImageView) findViewById(R.id.meeting_calendar_today);
        todayButton.setOnClickListener(new MeetingListRefreshClickListener(this));

    }

    @Override
    protected void initData() {

        onPrepare();
        // 时间广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(timeSetAction);
        // Registered here and unregistered in onDestroy.
        this.registerReceiver(timeSetReceiver, filter);

    }

    @Override
    protected void onPrepare(){
        // Each numeric code added here has a case in handleBroadcastReceiver, split between the
        // DelayedReloadTask and ScheduledReloadTask branches. The string action carries
        // unread-message changes instead.
        this.addReceiveAction(5889);
        this.addReceiveAction(10241);
        this.addReceiveAction(10245);
        this.addReceiveAction(10243);
        this.addReceiveAction(5910);
        this.addReceiveAction(5893);
        this.addReceiveAction(10247);
        this.addReceiveAction(10242);
        this.addReceiveAction("action_meeting_unread_msg");
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {

        // Broadcasts with no context, intent or action are dropped before any parsing.
        if(context==null||intent==null||TextUtils.isEmpty(intent.getAction())){
            return;
        }
        // The unread action is handled before, and so without, the WiMsgRet result check.
        if("action_meeting_unread_msg".equals(intent.getAction())){
            handleUnreadMessage(intent);
            return;
        }
        // Numeric actions are turned back into their code by StringUtils.parseActionCode so the
        // switch below can dispatch on them.
        int msg = StringUtils.parseActionCode(intent.getAction());

        String ret = intent.getStringExtra("WiMsgRet");
        // Anything but the string "0" counts as failure, including a missing extra, since
        // "0".equals(null) is false; the list is then left as it is.
        if (!"0".equals(ret)) {// 错误码处理
            ServerErrorCodeManager.showServerErrorCode(ret);
            return;
        }

        switch (msg) {
        case 5889:
        case 5893:
        case 5910:
        case 10241:
        case 10245:
        case 10247:
            // These six codes post a DelayedReloadTask to the main handler, while 10242 and 10243
            // below post a ScheduledReloadTask. Codes not listed are ignored.
            DelayedReloadTask refreshNow = new DelayedReloadTask(this);
            App.mainHandler.post(refreshNow);
            break;
        case 10242:
        case 10243:
            ScheduledReloadTask refreshLater = new ScheduledReloadTask(this);
            App.mainHandler.post(refreshLater);
            break;
        default:
            break;
        }

    }

    private void handleUnreadMessage(Intent intent){
        // All conditions below must pass: both ids present and non-negative, the flag true, and
        // the companyId extra equal to the current user id. Otherwise the list is left unchanged.
        int compayId = intent.getIntExtra("companyId",-1);
        int meetingId = intent.getIntExtra("meetingId",-1);
        boolean hasUnread = intent.getBooleanExtra("has_unread",false);
        int companyId2 = UserStateManager.getInstance().getCurrentUserId();
        if(compayId<0||meetingId<0||hasUnread==false||compayId!=companyId2){
            return;
        }
        // Only the in-memory tree is marked, and the change reaches the screen through the
        // adapter. A later rebuild reads unread state from the database again.
        markMeetingUnread(meetingId,displayElements);
        if(adapter!=null){
            adapter.setElements(displayElements);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Walks the tree depth first: nodes with children are descended into, and leaves compare the
     * gId of their first ExtInfo with meetingId. It only sets unRead to 1, never clears it, and
     * marks every leaf with that id.
     */
    private void markMeetingUnread(int meetingId,ArrayList<MeetingTreeElement> eList){
        if(eList==null||eList.size()<=0){
            return;
        }
        for(MeetingTreeElement me:eList){
            if(me.isHasChild()){
                markMeetingUnread(meetingId,me.getDataList());
            }else{
                if(me.getMeetingInfo().getExtInfos().get(0).getgId()==meetingId){
                    me.getMeetingInfo().getExtInfos().get(0).unRead = 1;
                }
            }
        }
    }

    @Override
    protected void initListeners() {

        // Item clicks and sticky-header scrolling are handled by listener classes that receive
        // this activity.
        meetingListView.setOnItemClickListener(new TreeItemClickListener(this));
        meetingListView.setOnScrollListener(new StickyHeaderScrollListener(this));

    }

    /**
     * 更新会议的状态
     */
    protected  ArrayList<GroupInfor> updateMeetingStatus(ArrayList<GroupInfor> groups) {
        // Null input is returned as null. Groups with a null ExtInfo or status 4 keep their
        // status.
        if (groups != null) {
            // Current time in seconds, like the start times; both are cut to whole minutes before
            // they are compared.
            long currentTime = System.currentTimeMillis() /1000;

            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getExtInfo() != null && groups.get(i).getExtInfo().getStatus() != 4) {

                    // 修改是否召开中、已召开状态
                    long timeDiff = groups.get(i).getExtInfo().getStartTime() / 60 - currentTime / 60;

                    // Examples: a start 45 minutes ahead gives timeDiff 45 and status 2, and 10
                    // minutes ahead gives 1. A start 10 minutes ago with duration 60 gives -10 +
                    // 60 = 50 > 0 and status 3; with duration 5 it gives -5 and status 5. Duration
                    // is thus counted in minutes.
                    if (timeDiff > 0 ) {// 未召开
                        if (timeDiff < 30) {// 召开在半个小时之内
                            groups.get(i).getExtInfo().setStatus(1);
                        } else {
                            groups.get(i).getExtInfo().setStatus(2);
                        }
                    } else if ((timeDiff + groups.get(i).getExtInfo().getDuration()) > 0) {
                        groups.get(i).getExtInfo().setStatus(3);// 召开中
                    } else {
                        groups.get(i).getExtInfo().setStatus(5);// 已召开
                    }
                }
            }
        }
        return groups;
    }
    /**
     * Applies the same minute-based rules as updateMeetingStatus to one MeetingItem, through its
     * public startTime, duration and status fields. A null item or status 4 is left alone.
     */
    protected void updateItemStatus(MeetingItem item){
        long currentTime = System.currentTimeMillis() /1000;

            if (item != null && item.status != 4) {

                // 修改是否召开中、已召开状态
                long timeDiff = item.startTime/ 60 - currentTime / 60;

                if (timeDiff > 0 ) {// 未召开
                    if (timeDiff < 30) {// 召开在半个小时之内
                        item.status = 1;
                    } else {
                        item.status = 2;
                    }
                } else if ((timeDiff + item.duration) > 0) {
                    item.status = 3;// 召开中
                } else {
                    item.status = 5;// 已召开
                }
            }
    }
    /**
     * Recurses into any element that has children. Every other element is treated as a leaf, and
     * only the first ExtInfo of its meeting info gets its status recomputed.
     */
    protected void updateTreeStatus(ArrayList<MeetingTreeElement> eList){
      if(eList==null){
          return;
      }
        for(MeetingTreeElement e:eList){
            if(e!=null&&e.getDataList()!=null&&e.getDataList().size()>0){
                updateTreeStatus(e.getDataList());
            }else{
                updateItemStatus(e.getMeetingInfo().getExtInfos().get(0));
            }
        }
    }

    /**
     * 将会议组的集合按天、按月分组并构建成树
     * @param groups 需排的组集合
     */
    protected void buildGroupedTree(ArrayList<GroupInfor> groups) {

        // Null or empty input leaves both maps and displayElements as they were.
        if (groups != null) {

            if(groups.size()==0) return;

            // The three steps share state: buildMonthMap reads dayMeetingsByDate from groupByDay,
            // and buildCalendarTree reads both maps, so this order is required.
            groupByDay(groups);// 按天分组

            buildMonthMap();// 对天分组

            buildCalendarTree();// 构建树

        }

    }

    private void expandToday(){

        // Right after setElements the list holds the month nodes, named yyyy/MM. The contains test
        // therefore matches the current month, whose key is a prefix of today's yyyy/MM/dd, and
        // each matching index is passed to expandOrOpen with 1.
        String today = getTodayString();
        ArrayList<MeetingTreeElement> list = (ArrayList<MeetingTreeElement>) adapter.getElements();
        if(list==null||list.size()<=0){
            return;
        }
        for(int i = 0;i<list.size();i++){
            MeetingTreeElement mTreeElement =   list.get(i);
            if(mTreeElement==null||mTreeElement.getMeetingInfo()==null){
                continue;
            }
            String dayString = mTreeElement.getMeetingInfo().getName();
            if(today.contains(dayString)){
                adapter.expandOrOpen(i,1);
            }
        }



    }

    /** 会议列表展示元素的数据结构 **/
    ArrayList<MeetingTreeElement> displayElements = new ArrayList<MeetingTreeElement>();// 会议集合，可树形展开展示

    /**
     * 根据最新的会议列表刷新UI，并展开当天的会议组
     */
    protected void refreshList(final ArrayList<GroupInfor> groups) {
        // Throws when called off the main thread, because it rebuilds the adapter's data and
        // touches the list view. Callers such as loadAllMeetings inherit this rule.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            loge("[refreshListUI] -- 非主线程调用.....");
            throw new IllegalAccessError("非主线程调用.....");
        }

        // The tree is rebuilt from allGroups; groups only has to be non-null for the rebuild to
        // happen.
        if (groups != null) {

            // Clearing matters when allGroups is empty: buildGroupedTree then returns early, and
            // the list is shown empty instead of stale.
            displayElements.clear();
            buildGroupedTree(updateMeetingStatus(allGroups));

            // The adapter is made once, on the first call; later calls only swap its elements.
            if (adapter == null) {
                adapter = new MeetingDetailTreeAdapter(displayElements, this);
                meetingListView.setAdapter(adapter);
            }

            // expandToday reads the adapter's elements, so the new tree is handed over first.
            adapter.setElements(displayElements);
            expandToday();
            adapter.notifyDataSetChanged();

            // 定时刷一次，一分钟。
            scheduleRefresh(REFRESH_DELAY);
        }

    }

    /**
     * 添加了一个会议到会议信息集合中
     */
    protected boolean addMeetingItem(MyMeetingInfo group, GroupInfor groupInfo,long currentTime) {
        // Adds a meeting only when it has an ExtInfo whose start time is earlier than currentTime,
        // and then returns true; otherwise nothing is added and it returns false. The unread flag
        // comes from the database for the current user.
        ExtInfo extInfo = groupInfo.getExtInfo();

        if (extInfo != null && extInfo.getStartTime()< currentTime) {

            boolean ifUnread = WiDbHelperMgr.getInstance().getGroupDao()
                    .hasUnreadMessage(UserStateManager.getInstance().getCurrentUserId(), groupInfo.getgId());

            MeetingItem meetingInfo = new MeetingItem(groupInfo.getgName(), extInfo, groupInfo.getgId());
            if (ifUnread) {
                meetingInfo.unRead = 1;
            }

            group.addInfo(meetingInfo);

        } else {
            return false;
        }

        return true;
    }

    /**
     * 刷新会议列表的时候，重置会议数量
     */
    protected void refreshCount(final MyMeetingInfo group) {
        if (group == null) {
            return;
        }
        // 通过迭代方法得到正确的元组数量
        group.getCount();
    }

    @Override
    public void onClick(View v) {    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消定时器
        cancelRefreshTimer();

        // 取消注册广播
        if (timeSetReceiver != null) {
            this.unregisterReceiver(timeSetReceiver);
            // Nulled so a repeated call skips unregisterReceiver, which throws for a receiver that
            // is not registered.
            timeSetReceiver = null;
        }
    }

    /**
     * 开启定时器，首次在下一个整分钟触发
     */
    protected void scheduleRefresh(long delay) {
        // Cancelling first keeps at most one timer and task alive across repeated refreshList
        // calls.
        cancelRefreshTimer();
        refreshTimer = new Timer();
        // 1分钟运行一次，
        try{
            // The first run is aligned to the next whole minute. At second 45 the delay becomes
            // (60 - 45) * 1000 = 15000 ms, and at second 00 it is a full 60000 ms. If the seconds
            // cannot be parsed, the passed delay is kept.
            int second1 = Integer.parseInt(formatSecond(System.currentTimeMillis()));
            delay = (60-second1)*1000;
        }catch(Exception e){
        }
        refreshTask = new RefreshTimerTask();
        // After the first run it repeats every REFRESH_DELAY, 60000 ms.
        refreshTimer.schedule(refreshTask, delay, REFRESH_DELAY);
    }

    /**
     * 取消定时器
     */
    protected void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if(refreshTask != null){
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts TIMER_TICK to handler and leaves the work
     * to the handler's thread.
     */
    protected class RefreshTimerTask extends TimerTask {

        @Override
        public void run() {
            // 刷新列表显示
            Message msg = new Message();
            msg.what = TIMER_TICK;
            handler.sendMessage(msg);
        }

    }

    protected ArrayList<MyMeetingInfo> pendingMeetings = new ArrayList<MyMeetingInfo>();
    protected ArrayList<MyMeetingInfo> activeMeetings = new ArrayList<MyMeetingInfo>();
    protected ArrayList<MyMeetingInfo> endedMeetings = new ArrayList<MyMeetingInfo>();

    /**
     * Used both as the timer's repeat period and as the delay refreshList passes to
     * scheduleRefresh.
     */
    protected static final long REFRESH_DELAY    = 60 * 1000L;              // 1分钟

    /**
     * 格式化秒数
     */
    private String formatSecond(long milliseconds) {
        // A negative time yields an empty string, which makes the parse in scheduleRefresh throw
        // so that it falls back to its delay argument. Otherwise the result is two digits, 00 to
        // 59.
        if (milliseconds < 0) {
            return "";
        }
        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 下面这个函数是用于把分好天的会议组按月份分组，并添加到一个map中
     */
    private void buildMonthMap(){
        // Needs groupByDay to have filled dayMeetingsByDate; with nothing there, monthMeetings
        // keeps its previous content.
        if(dayMeetingsByDate == null||dayMeetingsByDate.size()<1){
            return;
        }
        monthMeetings.clear();
        for (String key : dayMeetingsByDate.keySet()) {
            MyMeetingInfo myMeetingInfo = new MyMeetingInfo();
            myMeetingInfo.setName(key);
            myMeetingInfo.setCount(1);
            // A day key yyyy/MM/dd is cut at its first two slashes to the month key yyyy/MM. Each
            // month maps to one MyMeetingInfo per day, named by the full day key and in
            // dayMeetingsByDate order, which buildCalendarTree relies on.
            String mDate = key.split("/")[0]+"/"+key.split("/")[1];
            if (monthMeetings.containsKey(mDate)) {
                ArrayList<MyMeetingInfo> value = monthMeetings.get(mDate);
                value.add(myMeetingInfo);
            } else {
                ArrayList<MyMeetingInfo> value = new ArrayList<MyMeetingInfo>();
                value.add(myMeetingInfo);
                monthMeetings.put(mDate, value);
            }

        }
    }
    /**
     *    根据天把会议组分组
     */
    private Map<String, ArrayList<MyMeetingInfo>> dayMeetingsByDate = new LinkedHashMap<String, ArrayList<MyMeetingInfo>>();// 天为组织的会议集合

    /**
     * Each meeting gets its own MyMeetingInfo with count 1, so a day's list holds one entry per
     * meeting, in the order of groups. Keys are formatDate of the start time in seconds times
     * 1000, and LinkedHashMap keeps days in first-seen order.
     */
    private void groupByDay(ArrayList<GroupInfor> groups) {
        if (groups != null) {
            dayMeetingsByDate.clear();// 清空
            for (int i = 0; i < groups.size(); i++) {

                GroupInfor groupInfo = groups.get(i);
                // The first null entry, or entry without ExtInfo, ends the whole method, keeping
                // only the meetings before it.
                if (groupInfo == null || groupInfo.getExtInfo() == null) {
                    return;
                }

                ExtInfo extInfo = groupInfo.getExtInfo();

                MeetingItem meetingInfo = new MeetingItem(groupInfo.getgName(), extInfo, groupInfo.getgId());

                // Unread state is read from the database once per meeting, for the current user.
                boolean ifUnread = WiDbHelperMgr.getInstance().getGroupDao()
                        .hasUnreadMessage(UserStateManager.getInstance().getCurrentUserId(), groupInfo.getgId());
                if (ifUnread) {
                    meetingInfo.unRead = 1;
                }

                MyMeetingInfo group = new MyMeetingInfo();
                group.setName(formatDate(extInfo.getStartTime() * 1000L));
                group.addInfo(meetingInfo);
                group.setCount(1);
                String mDate = formatDate(extInfo.getStartTime() * 1000L);
                if (dayMeetingsByDate.containsKey(mDate)) {
                    ArrayList<MyMeetingInfo> value = dayMeetingsByDate.get(mDate);
                    value.add(group);
                } else {
                    ArrayList<MyMeetingInfo> value = new ArrayList<MyMeetingInfo>();
                    value.add(group);
                    dayMeetingsByDate.put(mDate, value);
                }
            }
        }
    }

    /**
     * Builds a flat list of level-2 meeting leaves for the calendar's day list, each wrapped as in
     * groupByDay and indexed by its position. Null groups give an empty list, but a null entry or
     * a missing ExtInfo makes the whole result null.
     */
    private ArrayList<MeetingTreeElement> buildTreeElements(ArrayList<GroupInfor> groups){

        ArrayList<MeetingTreeElement> mElements = new ArrayList<MeetingTreeElement>();

        if (groups != null) {


            for (int i = 0; i < groups.size(); i++) {

                GroupInfor groupInfo = groups.get(i);
                if (groupInfo == null || groupInfo.getExtInfo() == null) {
                    return null;
                }

                ExtInfo extInfo = groupInfo.getExtInfo();

                MeetingItem meetingInfo = new MeetingItem(groupInfo.getgName(), extInfo, groupInfo.getgId());

                boolean ifUnread = WiDbHelperMgr.getInstance().getGroupDao()
                        .hasUnreadMessage(UserStateManager.getInstance().getCurrentUserId(), groupInfo.getgId());
                if (ifUnread) {
                    meetingInfo.unRead = 1;
                }

                MyMeetingInfo group = new MyMeetingInfo();
                group.setName(formatDate(extInfo.getStartTime() * 1000L));
                group.addInfo(meetingInfo);
                group.setCount(1);
                mElements.add(new MeetingTreeElement(2,group,new ArrayList<MeetingTreeElement>(),false,false,i));

            }

        }
        return mElements;
    }


    private Map<String, ArrayList<MyMeetingInfo>> monthMeetings = new LinkedHashMap<String, ArrayList<MyMeetingInfo>>(); // 月组织按月

    /**
     * 从上往下是处理树结构
     */
    private void  buildCalendarTree(){
        // Assigns a fresh list, so refreshList must hand the new displayElements to the adapter
        // afterwards.
        displayElements = new ArrayList<MeetingTreeElement>();
        ArrayList<String> mKeys = new ArrayList<String>();
        mKeys.addAll(monthMeetings.keySet());
        int groupIndex = 0;
        // Months are walked from the last inserted key back to the first, so the top-level order
        // is the reverse of the order in which months first appear in the sorted groups.
        for (int i=mKeys.size()-1 ;i>=0;i--) {
            int childIndex =0;
            String mKey =  mKeys.get(i);
            ArrayList<MeetingTreeElement> mElements = new ArrayList<MeetingTreeElement>() ;
            // Day keys are scanned in insertion order and matched on their yyyy/MM prefix.
            // childIndex counts the matches, so it lines up with this month's list in
            // monthMeetings, which buildMonthMap filled in the same order.
            for(String dKey:dayMeetingsByDate.keySet()){
                String nKey = dKey.split("/")[0]+'/'+dKey.split("/")[1];
                if(nKey.equals(mKey)){
                    ArrayList<MeetingTreeElement> childElements = new ArrayList<MeetingTreeElement>();
                    for (int m = 0;m<dayMeetingsByDate.get(dKey).size();m++) {
                        // Leaves, level 2, are that day's per-meeting MyMeetingInfo entries,
                        // indexed by their position within the day.
                        childElements.add(new MeetingTreeElement(2,dayMeetingsByDate.get(dKey).get(m),new ArrayList<MeetingTreeElement>(),false,false,m));
                    }
                    // The day node's count is overwritten with its number of meetings, replacing
                    // the 1 set in buildMonthMap; a day with three meetings gets count 3.
                    monthMeetings.get(mKey).get(childIndex).setCount(childElements.size());
                    mElements.add(new MeetingTreeElement(1,monthMeetings.get(mKey).get(childIndex),childElements,false,true,childIndex));
                    childIndex++;
                }
            }
            MyMeetingInfo group = new MyMeetingInfo();
            group.setName(mKey);
            // The month node, level 0, gets a new MyMeetingInfo named by the month key and holds
            // the day nodes; groupIndex is its position in displayElements.
            MeetingTreeElement element = new MeetingTreeElement(0,group,mElements,false,true,groupIndex);

            displayElements.add(element);

            groupIndex++;

        }
    }

    /**
     * 格式化日期，格式 yyyy/MM/dd
     */
    protected String formatDate(long milliseconds) {
        // Negative times yield an empty string. Otherwise the date is formatted in the device's
        // default time zone, so day keys follow the device clock settings.
        if (milliseconds < 0) {
            return "";
        }
        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(date);
    }

    /* 当天日期 yyyy/MM/dd */
    protected String getTodayString() {
        // Same format as the day keys and tree names.
        return formatDate(System.currentTimeMillis());
    }

    public void updateCalendarView(){

            // The title first shows the calendar's current month, then is replaced by the month of
            // the previous selection when one exists.
            monthTitle.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");

            if (selectedDate != null) {

                // The stored selection is read as year-month-day, split at the first and last
                // hyphen, and that month is shown.
                int year = Integer.parseInt(selectedDate.substring(0, selectedDate.indexOf("-")));
                int month = Integer.parseInt(selectedDate.substring(
                        selectedDate.indexOf("-") + 1, selectedDate.lastIndexOf("-")));
                monthTitle.setText(year + "年" + month + "月");
                calendar.showMonth(year, month);
            }
            // Marks are loaded for whichever month the calendar now shows.
            loadCalendarMarks();

            // After the month is set, the selection resets to today in the calendar's own format,
            // and the day list is refreshed for it.
            selectedDate = calendar.formatDate(new Date());
            refreshCalendarMeeting();

    }

    /**
     * Wires the day list, day taps, month changes and the previous and next month buttons, passing
     * this activity to each listener.
     */
    protected void bindCalendarListeners() {

        dateListView.setOnItemClickListener(new CalendarItemClickListener(this));
        calendar.setOnCalendarClickListener(new CalendarDayClickListener(this));
        calendar.setOnCalendarDateChangedListener(new CalendarMonthListener(this));

        ((RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month)).setOnClickListener(new CalendarPrevClickListener(this));
        ((RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month)).setOnClickListener(new CalendarNextClickListener(this));

    }

    /**
     * 选中的日期，默认为当天
     */
    String selectedDate;
    /**
     * One entry per meeting in the shown month, so days with several meetings appear more than
     * once; filled by loadCalendarMarks.
     */
    ArrayList<String> markedDates = new ArrayList<String>();
    private ArrayList<GroupInfor> selectedDayGroups; // 选中日期的所有会议
    private ArrayList<GroupInfor> monthGroups;// 本月所有的会议，作为所有日期的基础
    /**
     * Keyed by calendar.formatDate of each start time, the same format as selectedDate, so
     * refreshCalendarMeeting can look the selection up directly.
     */
    private Map<String, ArrayList<GroupInfor>> groupsByDate = new HashMap<String, ArrayList<GroupInfor>>(); // 按天划分的分组集合

    /**
     * 刷新选中日期的会议列表
     */
    protected void refreshCalendarMeeting() {
        Log.i("heheda","refreshCalendarMeeting");
        // A day without meetings gives null here; updateMeetingStatus passes it through and
        // buildTreeElements turns it into an empty list.
        selectedDayGroups = groupsByDate.get(selectedDate);
        treeElements = buildTreeElements(updateMeetingStatus(selectedDayGroups));

        // A new adapter is created on every call instead of updating the previous one.
        calendarAdapter = new MeetingDetailTreeAdapter(treeElements, this);
        dateListView.setAdapter(calendarAdapter);
        calendarAdapter.notifyDataSetChanged();
    }
    ArrayList<MeetingTreeElement> treeElements;
    MeetingDetailTreeAdapter calendarAdapter;
    protected void loadCalendarMarks(){
            // Clears the selected day, month list, day map and marks first, because groupByDate
            // and the mark loop append to them.
            clearCalendarData();
            long firstDay;
            long lastDay;
            // The query bounds are the calendar's first and last day of the month, converted to
            // milliseconds and then to seconds. The second argument is the same 3 that
            // loadAllMeetings passes.
            firstDay = TimeUtils.getDayMillis(calendar.monthFirstDay);
            lastDay =TimeUtils.getDayMillis(calendar.monthLastDay);
            monthGroups = WiDbHelperMgr.getInstance().getGroupDao()
                    .getMeetingsBetween(UserStateManager.getInstance().getCurrentUserId(), 3,TimeUtils.toSeconds(firstDay), TimeUtils.toSeconds(lastDay));
            Log.i("heheda","loadCalenderMark");
            groupByDate(monthGroups);
            if (monthGroups != null) {

                for (int i = 0 ;i<monthGroups.size();i++) {
                    long day = monthGroups.get(i).getExtInfo().getStartTime();
                    long days= TimeUtils.toMillis(day);
                    String markdate = calendar.formatDate(new Date(days));
                    markedDates.add(markdate);
                }
                // Once markedDates is filled, message code 2 is sent to handler; a null query
                // result sends nothing.
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);

            }
    }

    /**
     * Appends each meeting to the list for its calendar day, so it must run after
     * clearCalendarData. It is called with monthGroups, whose null check guards the loop.
     */
    private void groupByDate(ArrayList<GroupInfor> groups) {
        if (monthGroups != null) {
            for (GroupInfor groupInfo : groups) {
                long temp = TimeUtils.toMillis(groupInfo.getExtInfo().getStartTime());
                Date date = new Date(temp);
                String dateKey = calendar.formatDate(date);

                if (groupsByDate.containsKey(dateKey)) {
                    ArrayList<GroupInfor> value = groupsByDate.get(dateKey);
                    value.add(groupInfo);
                } else {
                    ArrayList<GroupInfor> value = new ArrayList<GroupInfor>();
                    value.add(groupInfo);
                    groupsByDate.put(dateKey, value);
                }
            }
        }
    }
    private void clearCalendarData(){
        // selectedDayGroups is a list held by groupsByDate, so clearing it also empties that map
        // entry before the map itself is cleared.
        if(selectedDayGroups!=null){
            selectedDayGroups.clear();
        }
        if(monthGroups!=null){
            monthGroups.clear();
        }
        if(groupsByDate!=null){
            groupsByDate.clear();
        }
        if(markedDates!=null){
            markedDates.clear();
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Starts LoadGroupsTask with this activity and no arguments.
        new LoadGroupsTask(this).execute(new Void[0]);
    }

    /**
     * 从数据库中加载会议列表（全部）
     */
    protected void loadAllMeetings() {
        int userId = UserStateManager.getInstance().getCurrentUserId();
        // Before reading, the DAO's setMeetingConversationUnread is called with false for this
        // user.
        WiDbHelperMgr.getInstance().getGroupDao().setMeetingConversationUnread(userId, false);

        // Read with the current time as the bound and 3 as the second argument; the result
        // replaces allGroups, which refreshList builds from.
        allGroups = WiDbHelperMgr.getInstance().getGroupDao()
                    .getMeetingsSince(userId, 3,TimeUtils.getCurrentTime());

        // 排序
        Collections.sort(allGroups, new GroupStartTimeComparator());
        // Calls refreshList, so this method must run on the main thread. The calendar side is then
        // reloaded for the shown month and the selected day.
        refreshList(allGroups);

        loadCalendarMarks();
        refreshCalendarMeeting();

    }

    /**
     * Supplies the view that initViews places in lyt_title.
     */
    protected abstract View createTitleView();
}
