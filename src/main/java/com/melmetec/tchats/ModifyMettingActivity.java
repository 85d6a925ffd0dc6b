/*
 * Meeting edit screen built on the shared meeting form. loadData reads the group id and meeting
 * day from the intent, fills the form from the local database, then fetches the member list on a
 * background task. Broadcast results keyed by numeric action codes trigger reloads, member updates
 * or closing the screen. Pressing submit first shows a confirmation dialog instead of submitting
 * directly, and submitMeeting sends the name, the extended info and the member add/delete
 * operation lists to GroupManager. Those lists are diffed against the member snapshot taken in
 * loadData.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.datepicker.wheelview.WheelPicker;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.meeting.constants.GroupConstants.RepeatType;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.ModifyGroupRequest;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Define modify meeting activity.
 *
 */
public class ModifyMettingActivity extends BaseMettingActivity {

    /**
     * Set to -1 when the intent carries no "groupId".
     */
    protected int groupId = -1;
    protected GroupInfor groupInfo;
    private QueryGroupResult groupResult;
    /**
     * Used together with groupId to choose which meeting queryMeeting returns; 0 when the extra is
     * absent.
     */
    private long meetingDay;
    /**
     * Members as stored in the database at load time. showRepeatDialog diffs them against
     * selectedUserIds, and LoadDataTask does not replace them.
     */
    private ArrayList<QueryGroupResult.UserInfor> members = new ArrayList<QueryGroupResult.UserInfor>();


    @Override
    protected void bindViews() {
        super.bindViews();
        titleCenterText.setText(R.string.title_modify_metting);
        finishText.setText(R.string.title_btn_modify);
    }

    @Override
    protected void loadData() {
        groupId = getIntent().getIntExtra("groupId", -1);
        meetingDay = getIntent().getLongExtra("meetingDay", 0l);
        // loadData runs again on each 5895 or 10245 broadcast, so every form field is overwritten
        // with the stored values each time.
        groupResult = WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(groupId);
        this.members = WiDbHelperMgr.getInstance().getGroupDao().getGroupUsers(groupId);
        // Get group info by group id.
        groupInfo = WiDbHelperMgr.getInstance().getGroupDao().queryMeeting(groupId, meetingDay);
        groupResult = WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(groupId);
        showGroupInfo();
        // Load the member list of the meeting group.
        loadMembers();
    }

    private void showGroupInfo() {
        // The list is cleared first, so old members are not shown until LoadDataTask delivers the
        // new ones.
        refreshListView(new ArrayList<QueryGroupResult.UserInfor>());
        if (groupInfo != null) {
            titleEdit.setText(groupInfo.getgName());
            titleEdit.setEnabled(false); // 会议名称禁止修改
            if (groupInfo.getExtInfo() != null) {
                addressEdit.setText(groupInfo.getExtInfo().getSite());
                long startTime = groupInfo.getExtInfo().getStartTime();
                // Times are in seconds and the duration is multiplied by 60, so a start of 1,000
                // with a duration of 30 gives an end of 2,800. The raw values go into the tags and
                // the formatted text into the labels.
                long endTime = groupInfo.getExtInfo().getStartTime() + groupInfo.getExtInfo().getDuration() * 60;
                startTimeText.setTag(startTime);
                startTimeText.setText(formatTime(startTime));
                endTimeText.setTag(endTime);
                endTimeText.setText(formatTime(endTime));
                if (groupInfo.getExtInfo().getRepetiInfo() != null) {
                    repeatText.setText(RepeatType.describeRepeat(groupInfo
                            .getExtInfo().getRepetiInfo().getFrequency()));
                    repeatText.setTag(groupInfo.getExtInfo().getRepetiInfo().getFrequency());
                } else {
                    repeatText.setText(RepeatType.describeRepeat(0));
                    repeatText.setTag(0);
                }
            }
        }
        if (null != groupResult && null != groupResult.getExtInfo()) {
            long convenerId = groupResult.getExtInfo().getConvenerId();
            int myUserId = UserStateManager.getInstance().getUserId();
            // The convener's display name is resolved in up to three steps, and each candidate is
            // rejected when it is empty or equal to the numeric id. The local contact name is
            // tried first, then the name stored with the group, and finally a fixed unknown label.
            // With convenerId 42, a contact entry of "42" falls through to the stored name.
            String name = WiDbHelperMgr.getInstance().getContactDao().getContactName(myUserId, convenerId);
            if (TextUtils.isEmpty(name) || name.equals(String.valueOf(convenerId))) {
                name = groupResult.getExtInfo().getConvenerName();
                if (TextUtils.isEmpty(name) || name.equals(String.valueOf(convenerId))) {
                    name = "未知";
                }
            }
            this.createrText.setTag(convenerId);
            this.createrText.setText(name);
            agendaEdit.setText(groupResult.getExtInfo().getIssue());
        }
    }

    /**
     * Loads the group members in the background.
     */
    protected void loadMembers() {
        // Each call starts a new task, so repeated broadcasts can leave several loads in flight,
        // and each one posts its own result.
        LoadDataTask loadTask = new LoadDataTask();
        loadTask.execute();
    }

    @Override
    protected void appendMembers(long[] appendIds) {
        super.appendMembers(appendIds);
    }

    @Override
    public void onNoticeAll(QueryGroupResult.UserInfor userInfor) {
        super.onNoticeAll(userInfor);
    }

    @Override
    protected void loadIntentData() {
        // Registers the numeric broadcast actions this screen listens for; handleBroadcastReceiver
        // parses them back from the intent action string.
        addReceiveAction(5892);
        addReceiveAction(5897);
        addReceiveAction(5890);
        addReceiveAction(10245);
        addReceiveAction(5895);
        addReceiveAction(5891);
        addReceiveAction(5893);
        addReceiveAction(10247);
        addReceiveAction(5136);
    }

    /**
     * broadcastReceiver receive method.
     */
    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        int action = StringUtils.parseInt(intent.getAction());
        String result = intent.getStringExtra("WiMsgRet");
        // A missing or non-"0" WiMsgRet is shown as a server error and stops handling for every
        // action, so none of the branches below runs on failure.
        if (!"0".equals(result)) {
            ServerErrorCodeManager.showServerErrorCode(result);
            return;
        }
        switch (action) {
            case 5136: {
                //Update member joined group list.
                ArrayList<Long> temp = new ArrayList<Long>();
                // The selected ids are copied into a primitive array because setMembers takes
                // long[].
                temp.addAll(selectedUserIds);
                long[] appendIds = new long[temp.size()];
                for (int i = 0; i < temp.size(); i++) {
                    appendIds[i] = temp.get(i);
                }
                setMembers(appendIds);
                break;
            }
            case 5890: {
                logd("[handleBroadcastReceiver] -- add group member successed *** ");
                loadMembers();
                break;
            }
            case 5891: {
                logd("[handleBroadcastReceiver] -- delete group member successed *** ");
                //After delete Light group users, the list is obtained again.
                loadMembers();
                break;
            }
            case 5893: {
                saveAddresses(getMettingAddresses());
                // The meeting's address is kept as a frequent address before the screen closes.
                finish();
                break;
            }
            case 5895:
            case 10245: {
                logd("[handleBroadcastReceiver] -- query group info successed *** ");
                // Reloads everything from the database, including starting a new member task.
                loadData();
                break;
            }
            case 10242: {
                // Closes only when the broadcast names this meeting's group; a missing
                // "groupid_key" reads as -1.
                if (groupInfo != null
                        && groupInfo.getgId() == intent
                        .getIntExtra("groupid_key", -1)) {
                    toast("你已被移出群组!");
                    finish();
                }
                break;
            }
            case 10247: {
                if (groupInfo != null
                        && groupInfo.getgId() == intent
                        .getIntExtra("groupid_key", -1)) {
                    toast("会议已取消!");
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void submitMeeting() {
        //Obtain the information
        String groupName = titleEdit.getText().toString();
        CreateGroupRequest.ExtInfor extInfor = buildExtInfor();
        ArrayList<ModifyGroupRequest.OpList> list = showRepeatDialog();
        long userId = UserStateManager.getInstance().getCurrentUid();
        //Begin to modify the group information
        GroupManager.getInstance().modifyGroupWithOwner(groupId, groupName, extInfor, list, userId);
    }

    private ArrayList<ModifyGroupRequest.OpList> showRepeatDialog() {
        // Builds two operation lists without showing any UI. Op type 1 holds ids that are in the
        // stored members but not selected; op type 2 holds ids that are selected but not in the
        // stored members. With members {1, 2} and selection {2, 3}, type 1 gets [1] and type 2
        // gets [3]. Both lists are added even when they are empty.
        ArrayList<ModifyGroupRequest.OpList> list = new ArrayList<ModifyGroupRequest.OpList>();
        ArrayList<QueryGroupResult.UserInfor> userInfors = this.members;
        // A set removes duplicate UA ids before the comparison.
        Set<Long> newUAIds = new HashSet<Long>();
        for (QueryGroupResult.UserInfor user : userInfors) {
            newUAIds.add(user.getUAId());
        }
        if (null != userInfors) {
            ModifyGroupRequest.OpList addlist = new ModifyGroupRequest.OpList();
            ArrayList<Long> addUserIds = new ArrayList<Long>();
            addlist.setOpType(1);
            for (long id : newUAIds) {
                if (!selectedUserIds.contains(id)) {
                    addUserIds.add(id);
                }
            }
            addlist.setUAIdList(addUserIds);
            list.add(addlist);

            ModifyGroupRequest.OpList deletelist = new ModifyGroupRequest.OpList();
            ArrayList<Long> deleteUserIds = new ArrayList<Long>();
            deletelist.setOpType(2);
            for (long id : selectedUserIds) {
                if (!newUAIds.contains(id)) {
                    deleteUserIds.add(id);
                }
            }
            deletelist.setUAIdList(deleteUserIds);
            list.add(deletelist);
        }
        return list;
    }

    @Override
    protected boolean onBack() {
        // Back finishes through the activity stack and reports the event as handled.
        ActivityStack.getInstance().finishTopActivity();
        return true;
    }

    @Override
    protected void showDateTimePicker(int type, long time) {
        // The picker is created once and then reused, with this activity as its pick listener.
        if (dateTimePicker == null) {
            dateTimePicker = new WheelPicker(this);
            dateTimePicker.setOnPickListener(this);
        }
        dateTimePicker.show(type, time);
    }

    private String formatTime(long time) {
        // TimeUtils converts the stored time to milliseconds before it is formatted as month/day
        // hour:minute in the default locale.
        long localTime = TimeUtils.toMillis(time);
        DateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm",
                Locale.getDefault());
        return dateFormat.format(new Date(localTime));
    }

    private class LoadDataTask extends AsyncTask<Void, Void, ArrayList<QueryGroupResult.UserInfor>> {

        @Override
        protected ArrayList<QueryGroupResult.UserInfor> doInBackground(Void... params) {
            return loadMembersInBackground(params);
        }

        @Override
        protected void onPostExecute(ArrayList<QueryGroupResult.UserInfor> userInfors) {
            onMembersLoaded(userInfors);
        }

        protected ArrayList<QueryGroupResult.UserInfor> loadMembersInBackground(Void... params) {
            ArrayList<QueryGroupResult.UserInfor> results = null;
            // Without meeting info the task returns null, which onMembersLoaded ignores, so the
            // cleared list stays in place.
            if (groupInfo == null) {
                loge("[LoadDataTask] -- doInBackground -- params error: mGroupInfo == null *** ");
            } else {
                int gId = ModifyMettingActivity.this.groupId;
                // This runs off the main thread; only onMembersLoaded touches views.
                results = groupManager.getGroupUsers(gId);
            }

            return results;
        }

        protected void onMembersLoaded(ArrayList<QueryGroupResult.UserInfor> membersList) {
            if (membersList != null) {
                refreshListView(membersList);
                updateMemberCount();
            }
        }
    }

    /**
     * Check the meeting is started or not.
     * @return true if the start time is not in the future
     */
    @Override
    protected boolean isMeetingStarted() {
        // Both sides are in seconds, and a start time equal to now counts as started: with now at
        // 5,000, a start of 5,000 returns true and 5,001 returns false. Missing meeting info
        // returns false.
        long currentTime = System.currentTimeMillis() / 1000; //second
        if (groupInfo == null || groupInfo.getExtInfo() == null) return false;
        long meetingStartTime = groupInfo.getExtInfo().getStartTime();
        return (meetingStartTime < currentTime || meetingStartTime == currentTime);
    }

    @Override
    protected boolean isSubmitAllowed() {
        // Shows the modify confirmation anchored at the finish button and returns false, so the
        // caller does not submit at this point. What happens after confirmation is up to
        // ModifyMeetingHandler.
        String s = getString(R.string.publish_commit_modify);
        PopupDialogManager.getInstance().showSystemDialog(this, finishText, s,
                new ModifyMeetingHandler(this));
        return false;
    }

}
