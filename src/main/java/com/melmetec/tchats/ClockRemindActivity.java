/*
 * Alarm screen for a meeting reminder. initViews reads the meeting id from "key_meeting_id" and
 * loads the meeting from the group table. It then shows the meeting name, the minutes left until
 * the start and the site. Cancel only closes the screen. Wait first calls setDelayReminder, which
 * asks MeetingNotificationManager for a delayed alarm only when the meeting still lies at least
 * five minutes ahead. The meeting field is loaded once in bindMeetingInfo and read again by
 * setDelayReminder, so the delay check uses the same record that is on screen.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.util.TimeUtils;
import com.valtetro.yunkang.R;

/**
 * <p>闹钟提示</p>
 * 
 */
public class ClockRemindActivity extends AbstractActivity implements View.OnClickListener {

    private TextView titleText; // 标题
    private TextView describeText; // 描述
    private TextView siteText; // 地点
    private Button cancelButton; // 取消按钮
    private Button waitButton; // 等待按钮
    
    private int meetingId; // 会议ID
    /**
     * Stays null when the id is missing or the query finds nothing. Every reader checks for that.
     */
    private GroupInfor meeting; // 会议信息

    @Override
    protected int getLayoutId() {
        return R.layout.meeting_remind_activity;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.meeting_clock_title);
        describeText = (TextView) findViewById(R.id.meeting_clock_describe);
        siteText = (TextView) findViewById(R.id.meeting_clock_site);
        cancelButton = (Button) findViewById(R.id.meeting_clock_cancel);
        waitButton = (Button) findViewById(R.id.meeting_clock_wait);
        
        // A missing extra gives -1. loadMeeting then returns null and the three text views keep
        // their layout text.
        meetingId = getIntent().getIntExtra("key_meeting_id", -1);
        bindMeetingInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        cancelButton.setOnClickListener(this);
        waitButton.setOnClickListener(this);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.meeting_clock_cancel :
                
                finish();

                break;
            case R.id.meeting_clock_wait :

                setDelayReminder();
                
                finish();

                break;
        }
    }

    @Override
    protected boolean onBack() {
        return true;
    }
    
    /**
     * 设置延迟提醒
     */
    private void setDelayReminder() {
        // 距会议开始不少于5分钟时才延迟提醒
        long startTime = -1;
        boolean isInExFiveMinute = false;
        if (null != meeting && null != meeting.getExtInfo()) {
            // The stored start time is in seconds, so it is scaled to milliseconds. The 1000L
            // literal keeps the product in long arithmetic. Example: a start of 4 000 s becomes 4
            // 000 000 ms.
            startTime = meeting.getExtInfo().getStartTime() * 1000L;
            // The threshold is 5 × 60 × 1000 = 300 000 ms. Example: if the start is 4 000 000 ms
            // and the current time is 3 650 000 ms, the gap is 350 000 ms and the alarm is
            // delayed. A gap of 250 000 ms is not.
            isInExFiveMinute = (startTime - System.currentTimeMillis() >= 5 * 60 * 1000);
        }
        // startTime stays -1 when the meeting or its extended info is missing. In that case no
        // delayed alarm is set.
        if (startTime != -1 && isInExFiveMinute) {
            MeetingNotificationManager.getInstance().setDelayAlarm(meetingId);
        }
    }

    /**
     * 绑定会议信息
     */
    private void bindMeetingInfo() {
        meeting = loadMeeting(meetingId);
        if (null != meeting) {
            String title = "";
            String describe = "";
            String site = "";
            
            // 标题
            title = meeting.getgName();
            
            // 描述
            if (null != meeting.getExtInfo()) {
                long startTime = meeting.getExtInfo().getStartTime();
                // Both times are in seconds here, unlike setDelayReminder, which works in
                // milliseconds.
                long currentTime = System.currentTimeMillis() / 1000;
                
                // 描述
                describe = String.valueOf(startTime / 60 - currentTime / 60);
                
                // 会议地点
                site = meeting.getExtInfo().getSite();
            }
            
            // 设置信息
            titleText.setText(title);
            describeText.setText(describe);
            siteText.setText(site);
        }
    }
    
    /**
     * 根据会议ID获取会议显示信息 
     * 
     * @param   meetingId   会议ID
     * @return  会议显示信息
     */
    private GroupInfor loadMeeting(int meetingId) {
        
        GroupInfor meet = null;
        
        if (meetingId < 0) {
            return meet;
        }
        
        // The current time goes to the query together with the id.
        long currentTime = TimeUtils.getCurrentTime();
        meet = WiDbHelperMgr.getInstance().getGroupDao()
                .queryMeeting(meetingId, currentTime);
        
        return meet;
    }

}
