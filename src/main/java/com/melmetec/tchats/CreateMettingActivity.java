/*
 * Screen for creating a meeting, built on BaseMettingActivity's form fields and member list. On
 * load it either restores a draft kept in AppPreferences or fills in defaults. The draft is the
 * request as JSON plus a separate JSON member list. The defaults are the current user as convener,
 * a title made from that user's name, and a start and end 30 minutes and two and a half hours from
 * now. Publishing first shows a confirmation dialog. submitMeeting sends a type-3 create request
 * through GroupManager, and saveDraft writes the same request shape to preferences instead.
 * Broadcast 5889 saves the addresses, clears both draft keys and closes the screen, while 5136
 * pushes the selected user ids back into the member list.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.datepicker.wheelview.WheelPicker;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.message.group.CreateGroupRequest.ExtInfor;
import com.melmetec.tchat.message.group.CreateGroupRequest.GCUInfor;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/****
 * 创建会议
 *
 */
public class CreateMettingActivity extends BaseMettingActivity {

    @Override
    protected void bindViews() {
        super.bindViews();
        titleCenterText.setText(R.string.title_create_metting);
        finishText.setText(R.string.title_btn_publish);
    }

    @Override
    protected void loadData() {
        // A null or empty draft means defaults are filled in; otherwise the saved JSON supplies
        // the fields it carries.
        String draft = AppPreferences.getMettingDraft();
        String title;
        if (draft == null || draft.equals("")) {
            // set default values
            long userId = UserManager.getInstance().getCurrentUid();
            title = WiDbHelperMgr.getInstance().getContactDao()
                    .getContactName(companyId, userId);
            // The creator view and default title are set only when the contact table has a name
            // for the current user; otherwise both are left unset here.
            if (!TextUtils.isEmpty(title)) {
                createrText.setText(title);
                createrText.setTag(userId);
                // A contact named Li gives the title Li的会议.
                title = String.format("%s的会议", title);
                titleEdit.setText(title);
            }

            Calendar calendar = Calendar.getInstance();
            // set start time
            calendar.add(Calendar.MINUTE, 30);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so one is added to get the 1–12 month that
            // formatDateTimeWithToday and toTimestamp receive.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            title = this.formatDateTimeWithToday(month, day, hour, minute, true);
            startTimeText.setText(title);
            long time = toTimestamp(year, month, day, hour, minute);
            // The tag keeps the numeric timestamp alongside the displayed text, the same pairing
            // fillFromRequest sets when restoring a draft.
            startTimeText.setTag(time);

            // set end time
            calendar.add(Calendar.HOUR_OF_DAY, 2);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            title = this.formatDateTimeWithToday(month, day, hour, minute, true);
            endTimeText.setText(title);
            time = toTimestamp(year, month, day, hour, minute);
            endTimeText.setTag(time);

            refreshListView(new ArrayList<UserInfor>());
        } else {
            // The list is reset before the draft is applied; fillFromRequest resets it again and
            // then loads the saved members, if any.
            refreshListView(new ArrayList<UserInfor>());
            fillFromJson(draft);
        }
    }

    @Override
    protected void appendMembers(long[] members) {
        super.appendMembers(members);
    }

    @Override
    protected void loadIntentData() {
        addReceiveAction(5889);
        addReceiveAction(5136);
    }

    @Override
    protected boolean onBack() {
        // Returning true consumes the back press; what happens next is left to
        // CreateMeetingBackHandler through the dialog.
        CreateMeetingBackHandler handler = new CreateMeetingBackHandler(this);
        PopupDialogManager.getInstance().showCreateMeetingBackDialog(this, finishText, handler);
        return true;
    }

    private void fillFromJson(String json) {
        // JSON that does not parse into a request yields null, and the form then gets no draft
        // values.
        CreateGroupRequest bean = (CreateGroupRequest) WiJsonTools.json2BeanObject(json,
                CreateGroupRequest.class);
        if (null != bean) {
            fillFromRequest(bean);
        }
    }

    private void fillFromRequest(CreateGroupRequest request) {
        refreshListView(new ArrayList<UserInfor>());
        if (null != request) {
            titleEdit.setText(request.getgName());
            if (request.getExtInfo() != null) {
                addressEdit.setText(request.getExtInfo().getSite());
                long startTime = request.getExtInfo().getStartTime();
                // End is start plus duration times 60: a duration of 90 on a start of 1,000,000
                // gives an end of 1,005,400.
                long endTime = request.getExtInfo().getStartTime() + request.getExtInfo().getDuration() * 60;
                startTimeText.setTag(startTime);
                startTimeText.setText(formatTime(startTime));
                endTimeText.setTag(endTime);
                endTimeText.setText(formatTime(endTime));
            }
        }
        if (request != null && request.getExtInfo() != null) {
            long userId = request.getExtInfo().getConvenerId();
            int ownerId = UserManager.getInstance().getCompanyId();
            // The name is taken from the company's contact table, then from the convenerName
            // stored in the draft, and finally falls back to the literal 未知.
            String nickname = WiDbHelperMgr.getInstance().getContactDao().getContactName(ownerId, userId);
            if (TextUtils.isEmpty(nickname)) {
                nickname = request.getExtInfo().getConvenerName();
                if (TextUtils.isEmpty(nickname)) {
                    nickname = "未知";
                }
            }
            this.createrText.setTag(userId);
            this.createrText.setText(nickname);

            this.agendaEdit.setText(request.getExtInfo().getIssue());
        }

        // Members are kept under their own preference key as full UserInfor records, so the list
        // is redrawn from them rather than from the ids in the request.
        String members = AppPreferences.getMettingDraftMembers();
        if (!TextUtils.isEmpty(members)) {
            ArrayList<UserInfor> list = WiJsonTools.jsonToList(members, UserInfor.class);
            // An empty or unparsable saved list leaves the already-reset empty list in place.
            if (list != null && list.size() > 0) {
                this.refreshListView(list);
            }
        }
    }

    /****
     * 保存成草稿
     */
    final void saveDraft() {
        // Builds the same type-3 request as submitMeeting, with one GCUInfor holding the company
        // id and the selected user ids, but serializes it instead of sending it.
        String title = titleEdit.getText().toString().trim();
        // getValidUsers supplies the member records saved for redisplay, while the ids go into the
        // request itself.
        ArrayList<QueryGroupResult.UserInfor> userInfors = this.getValidUsers();
        ArrayList<Long> selectedUserIds = (ArrayList) getSelectedUserIds();
        GCUInfor gcuInfor = new GCUInfor();
        gcuInfor.setCpyId(UserManager.getInstance().getCompanyId());
        gcuInfor.setUAIdList(selectedUserIds);
        ArrayList<GCUInfor> gcuInfors = new ArrayList<CreateGroupRequest.GCUInfor>();
        gcuInfors.add(gcuInfor);
        ExtInfor extInfor = buildExtInfor();
        CreateGroupRequest request = new CreateGroupRequest(UserManager
                .getInstance().getCompanyId(), 3, title, extInfor, gcuInfors);
        String json = WiJsonTools.bean2Json(request);
        String usersJson = WiJsonTools.bean2Json(userInfors);
        // An empty JSON result is not written, which leaves any earlier draft under that key in
        // place.
        if (!TextUtils.isEmpty(json)) {
            AppPreferences.saveMettingDraft(json);
        }
        if (!TextUtils.isEmpty(usersJson)) {
            AppPreferences.saveMettingDraftMembers(usersJson);
        }
        toast("保存成功");
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        if (context == null || intent == null)
            return;

        int action = StringUtils.toActionId(intent.getAction());
        String code = intent.getStringExtra("WiMsgRet");
        // Any result other than "0", including a missing extra, shows the server error and runs
        // neither action.
        if (!"0".equals(code)) {
            ServerErrorCodeManager.showServerErrorCode(code);
        } else {
            switch (action) {
                case 5889: {
                    logd("[handleBroadcastReceiver] -- add group member successed *** ");
                    this.saveAddresses(this.getMettingAddresses());

                    // Both draft keys are blanked once the group is created, so the next visit to
                    // this screen starts from defaults instead of reloading the published draft.
                    AppPreferences.saveMettingDraft("");
                    AppPreferences.saveMettingDraftMembers("");
                    this.finishTopActivity();
                }
                break;
                case 5136: {
                    // The field's ids are copied into a list and unboxed into a long[] for
                    // setMembers; an empty selection passes a zero-length array.
                    ArrayList<Long> selectedUserIds = new ArrayList<Long>();
                    selectedUserIds.addAll(this.selectedUserIds);
                    long[] selectedUserArr = new long[selectedUserIds.size()];
                    for (int i = 0; i < selectedUserIds.size(); i++) {
                        selectedUserArr[i] = selectedUserIds.get(i);
                    }
                    this.setMembers(selectedUserArr);
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void submitMeeting() {
        String title = titleEdit.getText().toString().trim();
        ArrayList<Long> selectedUserIds = (ArrayList) getSelectedUserIds();
        GCUInfor gcuInfor = new GCUInfor();
        gcuInfor.setCpyId(UserManager.getInstance().getCompanyId());
        gcuInfor.setUAIdList(selectedUserIds);
        ArrayList<GCUInfor> gcuInfors = new ArrayList<CreateGroupRequest.GCUInfor>();
        gcuInfors.add(gcuInfor);
        ExtInfor extInfor = buildExtInfor();
        // The request contents match saveDraft, but they are handed to GroupManager with group
        // type 3 instead of being stored.
        GroupManager.getInstance().createGroup(3, title, extInfor, gcuInfors);
    }

    @Override
    protected void showDateTimePicker(int viewId, long defaultTime) {
        // The picker is created on first use and reused afterwards, with this activity receiving
        // its pick events.
        if (dateTimePicker == null) {
            dateTimePicker = new WheelPicker(this);
            dateTimePicker.setOnPickListener(this);
        }
        dateTimePicker.show(viewId, defaultTime);
    }

    private String formatTime(long timestamp) {
        // The value is passed through TimeUtils.toMillis before Date uses it, and is shown as
        // month/day hour:minute in the default locale, e.g. 03/07 14:05.
        timestamp = TimeUtils.toMillis(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        Date date = new Date(timestamp);
        return format.format(date);
    }

    @Override
    protected boolean isMeetingStarted() {
        // A meeting that is still being created has not started, so this returns false.
        return false;
    }

    @Override
    protected boolean isSubmitAllowed() {
        // Publishing goes through a confirmation dialog: this returns false, and the next step is
        // left to CreateMeetingHandler.
        PopupDialogManager.getInstance().showSystemDialog(this, finishText,
                getString(R.string.publish_commit), new CreateMeetingHandler(this));
        return false;
    }
}
