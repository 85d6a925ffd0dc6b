/*
 * Schedules local alarms shortly before upcoming meetings and routes server pushes about meeting
 * reminders, feedback and cancellations to the database and the screen. The singleton owns a
 * background HandlerThread. On that thread a recurring check, run once a minute, loads the current
 * company's meetings into alarmMAP and queues one delayed alarm message per newly found meeting;
 * when an alarm message fires, the handler shows the alarm screen, retries later or drops the
 * alarm. Incoming WiMessages reach handleMessage, are saved through the remind DAO and, for the
 * current company, go to a registered view or feed callback, or else to an activity started over
 * the top one. Both paths share currentCmpId, which inidData sets.
 */
package com.melmetec.tchat.message.metting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.GroupInfor.ExtInfo;
import com.melmetec.tchat.message.push.ReceiveMeetCancel;
import com.melmetec.tchat.message.push.ReceiveMettingRemind;
import com.melmetec.tchat.message.push.ReceiveMettingRemindResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchats.ClockRemindActivity;
import com.melmetec.tchats.MeetingFeedBackActivity;
import com.melmetec.tchats.MeetingRemindActivity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MeetingNotificationManager extends MeetingNotification
                                        implements AlarmConstants, UIModelListener {
    /**
     * Maps each meeting id to its pending alarm. The notify thread and callers such as
     * processMeetingCancel both touch it, and the synchronized wrapper serializes those accesses.
     * The LinkedHashMap keeps access order but never evicts, so entries leave only through remove
     * or clear. The presence of a key is what stops inidData from scheduling the same meeting
     * twice.
     */
    private Map<Integer, AlarmMessage> alarmMAP =
                        Collections.synchronizedMap(new LinkedHashMap<Integer, AlarmMessage>(20, 1.5f, true));
    /**
     * Static company id that every fired alarm and incoming push is compared against; only
     * inidData changes it.
     */
    private static int currentCmpId;
    private MeetingViewControl myViewControl;
    private MeetingFeedControl myFeedControl;
    private HandlerThread notifyHandlerThread = new HandlerThread("notify");
    private NotifyHandler   notifyHandler;
    /**
     * While a view is registered, processRemindUI refreshes it instead of starting
     * MeetingRemindActivity.
     */
    public void registerRemind(MeetingViewControl myViewControl) {
        logd("register");
        this.myViewControl = myViewControl;
    }
    public void unRegiserRemind() {
        logd("unregister");
        myViewControl = null;
    }

    /**
     * While a feed callback is registered, processFeedUI calls it instead of starting
     * MeetingFeedBackActivity.
     */
    public void registerFeed(MeetingFeedControl myFeedControl) {
        this.myFeedControl = myFeedControl;
    }

    public void unRegisterFeed() {
        myFeedControl = null;
    }

    private void logd(String mes) {
        Logger.debug(TAG, "[MeetingNotificationManager] " + mes);
    }
    private void loge(String mes) {
        Logger.error(TAG, "[MeetingNotificationManager] " + mes);
    }
    /**
     * Order matters. The thread must be started before getLooper can return its looper, and
     * notifyHandler must exist before setIntvalCheckTask queues the first check one minute ahead.
     */
    private MeetingNotificationManager() {
        notifyHandlerThread.start();
        notifyHandler = new NotifyHandler(notifyHandlerThread.getLooper());
        setIntvalCheckTask();
        logd("register");
        MessageBus.getDefault().register(this);
    }
    public static MeetingNotificationManager mInstatnce;
    /**
     * Creates the instance on first call. release sets mInstatnce back to null, so the next call
     * builds a fresh instance with a new thread.
     */
    public static MeetingNotificationManager getInstance() {
        if (mInstatnce == null) {
            mInstatnce = new MeetingNotificationManager();
        }
        return mInstatnce;
    }
    /**
     * Loads meetings of cmpId within GET_MEETING_PERIOD from the group DAO and schedules a local
     * alarm for each one not yet in alarmMAP; key 0 is skipped. Because known keys are skipped,
     * the one-minute recurring check can call this repeatedly without queuing duplicate alarms.
     */
    @Override
    public void inidData(int cmpId) {
        logd("initData " + cmpId);
        currentCmpId = cmpId;
        Map<Integer, ExtInfo> result =
                        WiDbHelperMgr.getInstance().getGroupDao().getMeetingsInPeriod(cmpId,GET_MEETING_PERIOD);
        AlarmMessage alarmMessage;
        if (result != null && result.size() > 0) {
            for (Map.Entry<Integer, ExtInfo> entry : result.entrySet()) {
                Integer key = entry.getKey();
                if (key != 0 && !alarmMAP.containsKey(entry.getKey())) {
                    long startTime = TimeUtils.toMillis(entry.getValue().getStartTime());
                    alarmMessage = new AlarmMessage(startTime, currentCmpId);
                    alarmMAP.put(key, alarmMessage);
                    logd("initData insert to map" + key +
                        " startTime " + TimeUtils.format(startTime));
                    // the local alarm goes off NOTIFY_TIME before the meeting starts
                    long alram_delay = startTime - System.currentTimeMillis() - NOTIFY_TIME;
                    // Example: a meeting 20 minutes away gives 1200000 - 900000 = 300000 ms, so
                    // the alarm fires in 5 minutes. A meeting 10 minutes away gives a negative
                    // delay, which is clamped to 0 so the alarm fires at once.
                    if (alram_delay < 0) {
                        alram_delay = 0;
                    }
                    setLocalAlarm(key, alram_delay);
                }
            }
        } else {
            logd("there is no  meetings at " + GET_MEETING_PERIOD + "mins");
        }
    }
    /**
     * When the company changes, pending alarm messages and the map are dropped first so the old
     * company's alarms do not survive. Then the new company's meetings and stored reminders are
     * loaded.
     */
    public void switchCmp(int cmpId) {
        if(currentCmpId != cmpId) {
            releaseHandlerMsg();
        }
        inidData(cmpId);
        readUnReadMsg();
    }
    /**
     * Same as switchCmp, except that pending alarms are not dropped first.
     */
    public void intCmp(int cmpId) {
        inidData(cmpId);
        readUnReadMsg();
    }
    /**
     * Replays the reminders the remind DAO holds for the current company. Feedback entries go to
     * processFeedUI, and every other type goes to processRemindUI with that type.
     */
    public void readUnReadMsg() {
        logd("readUnReadMsg cmpid " + currentCmpId);
        Map<Integer,Integer >  result =
                          WiDbHelperMgr.getInstance().getMeetingRemindDao().getMeetingStatusMap(currentCmpId);

        if (result != null && result.size() > 0) {
            logd("readUnReadMsg size " + result.size());
            for (Map.Entry<Integer, Integer> entry : result.entrySet()) {
                Integer meetID = entry.getKey();
                Integer type = entry.getValue();
                logd("readUnReadMsg meetID " + meetID +
                     " type " + type);
                if (type == TYPE_MEETING_REMIND_FEEDBACK) {
                    processFeedUI(meetID);
                } else {
                    processRemindUI(meetID, type);
                }
            }
        } else {
            logd("readUnReadMsg null date");
        }
    }
    /**
     * Queues the next EVENT_CHECK_LOCAL_ALARM one minute ahead. The handler calls this again after
     * each check, which keeps the check recurring.
     */
    public void setIntvalCheckTask() {
        Message msg = notifyHandler.obtainMessage(EVENT_CHECK_LOCAL_ALARM, null);
        notifyHandler.sendMessageDelayed(msg, INTVAL_CHACEK_LOCAL_ALARM);
    }
    /**
     * Schedules only when mtId is already in alarmMAP. The meeting id travels in arg1; when the
     * message fires, the handler looks the entry up again by that id.
     */
    public void setLocalAlarm(Integer mtId, long delay) {
        AlarmMessage alarmData = alarmMAP.get(mtId);
        if (alarmData != null) {
            Message msg = notifyHandler.obtainMessage(EVENT_SEND_LOCAL_ALARM, alarmData);
            msg.arg1 = mtId;
            notifyHandler.sendMessageDelayed(msg, delay);
            logd("setLocalAlarm " + mtId);
        }
    }
    /**
     * Removes only EVENT_SEND_LOCAL_ALARM messages, so the recurring check stays queued. Clearing
     * the map lets the next inidData schedule those meetings afresh.
     */
    public void releaseHandlerMsg() {
        logd("releaseHandlerMsg");
        notifyHandler.removeMessages(EVENT_SEND_LOCAL_ALARM);
        alarmMAP.clear();
    }
    /**
     * Undoes what the constructor set up and clears the singleton. Afterwards this instance's
     * handler is null, so callers must go through getInstance again.
     */
    public void release() {
        logd("register");
        releaseHandlerMsg();
        MessageBus.getDefault().unRegister(this);
        if (notifyHandlerThread.isAlive()) {
            notifyHandlerThread.quit();
        }
        notifyHandlerThread = null;
        notifyHandler = null;
        mInstatnce = null;
    }
    @Override
    public void setAlarm() {

    }
    @Override
    public void sendUI() {

    }
    /**
     * Opens ClockRemindActivity over the current top activity, then stamps the entry with the
     * current time and marks it shown. With no top activity nothing is started and the entry is
     * left as it was.
     */
    public void startLocalAlarmActivity(Integer mtId) {
        logd("startLocalAlarmActivity");
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ClockRemindActivity.class);
            intent.putExtra(LOCAL_REMIND_MEETING_ID, mtId);
            activity.startActivity(intent);
            AlarmMessage alarmData = alarmMAP.get(mtId);
            if (alarmData != null) {
                alarmData.setAlarm_start_time(System.currentTimeMillis());
                alarmData.setState(LOCAL_ALARM_SENDED);
            }
            logd("startLocalAlarmActivity "  + mtId);
        }
    }
    /**
     * Snooze: marks the entry delayed and queues its alarm again DELAY_TIME from now. Does nothing
     * for a meeting that is no longer in alarmMAP, for example after a cancel.
     */
    public void setDelayAlarm(Integer mtId) {
        logd("setDelay");
        AlarmMessage alarmData = alarmMAP.get(mtId);
        if (alarmData != null) {
            alarmData.setState(LOCAL_ALARM_DELAY);
            setLocalAlarm(mtId, DELAY_TIME);
            logd("setDelayAlarm " + mtId);
        }
    }
    @Override
    public void updateState(int remindType, int compId) {

    }
    /**
     * Runs on the notify thread, so the periodic inidData calls and the alarm decisions happen off
     * the caller's thread.
     */
    private class NotifyHandler extends Handler {
        public NotifyHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVENT_CHECK_LOCAL_ALARM:
                    inidData(currentCmpId);
                    setIntvalCheckTask();
                    break;
                case EVENT_SEND_LOCAL_ALARM:
                    // Each fired alarm is checked in this order. If the app is in the background,
                    // the alarm is dropped; if the bind status is not 4, it is retried in 60000
                    // ms; if it belongs to another company, it is dropped; if the meeting start
                    // has passed, it is dropped. Only an alarm that passes every check opens the
                    // alarm screen. If the entry was removed meanwhile, as by a cancel, the
                    // message does nothing.
                    Integer key = msg.arg1;
                    logd("EVENT_SEND_LOCAL_ALARM meetID = " + key);
                    AlarmMessage alramMessage = alarmMAP.get(key);
                    if (alramMessage != null) {
                        if (!UserSession.isAppOnForeground()) {
                            loge("isAppOnForeground false");
                            alarmMAP.remove(key);
                            break;
                        }
                        // keep the alarm and try again later while the sdk is not bound yet
                        if (CommunicationManager.getInstance().getSdkBindStatus() != 4) {
                            setLocalAlarm(key, INTVAL_CHACEK_LOCAL_ALARM);
                            break;
                        }
                        // An alarm kept waiting by the retry path until after its meeting started
                        // ends up removed rather than shown.
                        if (alramMessage.getCmpId() == currentCmpId) {
                            if (System.currentTimeMillis() <=
                                            alramMessage.getMeeting_start_time()) {
                                startLocalAlarmActivity(key);
                            } else {
                                logd("meeting delay abadon");
                                alarmMAP.remove(key);
                            }
                        } else {
                            // The alarm belongs to a company other than the current one, so it is
                            // logged and dropped.
                            loge("\u975e\u5f53\u524d\u516c\u53f8");
                            alarmMAP.remove(key);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void setModelType(int modelType) {

    }
    @Override
    public int     getModelType() {
        return 8206;
    }
    /**
     * Dispatches pushes by type code and casts each to the matching message class. A push whose
     * meeting id, or group id for a cancel, is 0 is ignored, and other types are dropped.
     */
    @Override
    public void   handleMessage(WiMessage msg) {
        if (msg == null) {
            loge("msg is null check server");
        } else {
            logd("handleMessage +type " +
                Integer.toHexString(msg.getType()));
            switch (msg.getType()) {
                case 11266:
                    ReceiveMettingRemind receiveMettingRemind = (ReceiveMettingRemind)msg;
                    if (receiveMettingRemind.getmId() != 0) {
                        processMeetingRemind(receiveMettingRemind);
                    }
                    break;
                case 11267:
                    ReceiveMettingRemindResult receiveMettingRemindResult = (ReceiveMettingRemindResult)msg;
                    if (receiveMettingRemindResult.getmId() != 0) {
                        processMeetFeed(receiveMettingRemindResult);
                    }
                    break;
                case 10247:
                    ReceiveMeetCancel receiveMeetCancel = (ReceiveMeetCancel)msg;
                    if (receiveMeetCancel.getgId() != 0) {
                        processMeetingCancel(receiveMeetCancel);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Saves the feedback under the company the group belongs to, with an end time of start plus
     * duration minutes in milliseconds; for example, a duration of 90 adds 5400000. A missing
     * group, a missing ExtInfo or a company id of 0 stops it before saving. Only the current
     * company's feedback is shown right away.
     */
    public void processMeetFeed(ReceiveMettingRemindResult item) {
        int meetID = item.getmId();
        logd("processMeetFeed meetID " + meetID);
        GroupInfor groupInfor =
                WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(meetID);
        if (groupInfor != null) {
            ExtInfo extInfo = groupInfor.getExtInfo();
            if (extInfo != null) {
                  int cmpId = WiDbHelperMgr.getInstance().getGroupDao().getCmpIdByGroup(meetID);
                  if (cmpId != 0) {
                      long endTime = TimeUtils.toMillis(extInfo.getStartTime())+ extInfo.getDuration() * 60 * 1000;
                      logd("processMeetFeed " + WiDbHelperMgr.getInstance().getMeetingRemindDao().saveMeetingRemindResult(item, cmpId, endTime));
                      if (cmpId == currentCmpId) {
                          processFeedUI(meetID);
                      } else {
                          logd("processMeetFeed is notCurrentCmp");
                      }
                  }
            }
        }
    }
    /**
     * Same flow as processMeetFeed, except that it picks the remind type from getMeetState before
     * saving and then shows the reminder with that type.
     */
    public void processMeetingRemind(ReceiveMettingRemind item) {
        int meetID = item.getmId();
        logd("processMeetingRemind meetID " + meetID);
        GroupInfor groupInfor =
             WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(meetID);
        if (groupInfor != null) {
                ExtInfo extInfo = groupInfor.getExtInfo();
                if (extInfo != null) {
                    int  cmpId =
                      WiDbHelperMgr.getInstance().getGroupDao().getCmpIdByGroup(meetID);
                    if (cmpId != 0) {
                        int remindType;
                        long startTime = TimeUtils.toMillis(extInfo.getStartTime());
                        long endTime = startTime + extInfo.getDuration() * 60 * 1000;
                        if (getMeetState(meetID)) {
                            remindType = TYPE_MEETING_REMIND;
                          } else {
                            remindType = TYPE_MEETING_REMIND_REPLY;
                          }
                        logd("processMeetingRemind dbResult " + WiDbHelperMgr.getInstance().
                           getMeetingRemindDao().saveMeetingRemind(item,remindType,cmpId,endTime));
                        if (cmpId == currentCmpId) {
                            processRemindUI(meetID, remindType);
                        } else {
                            logd("processMeetingRemind not currenCmpID");
                        }
                    }
                }
            }
    }
    /**
     * Maps the group DAO's meeting state to a boolean. States 0 and 3 give false, which makes
     * processMeetingRemind use TYPE_MEETING_REMIND_REPLY; any other state gives true and
     * TYPE_MEETING_REMIND.
     */
    public boolean getMeetState(int meetingId) {
        int result = WiDbHelperMgr.getInstance().getGroupDao().getMeetingState(meetingId);
        logd("getMeetState " + " dbresult " + result);
        if (result == 3 || result == 0) {
            return false;
        }
        return true;
    }
    /**
     * Removes any pending local alarm first, so its queued message finds no entry and does
     * nothing. Then it saves the cancel with the meeting start time and, for the current company,
     * shows it as TYPE_MEETING_CANCEL. The alarm is removed even when the company id turns out to
     * be 0.
     */
    public void processMeetingCancel(ReceiveMeetCancel item) {
        int meetID = item.getgId();
        logd("processMeetingCancel " + meetID);
        GroupInfor groupInfo =
              WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(meetID);
        if (groupInfo != null) {
            ExtInfo extInfo = groupInfo.getExtInfo();
            if (extInfo != null) {
                   if (alarmMAP.containsKey(meetID)) {
                       logd("localAlarm cancel");
                       alarmMAP.remove(meetID);
                   }
                   int cmpId = WiDbHelperMgr.getInstance().getGroupDao().getCmpIdByGroup(meetID);
                   if (cmpId != 0) {
                       logd("processMeetingCancel dbResult " +
                           WiDbHelperMgr.getInstance().getMeetingRemindDao().saveMeetingCancel(item,cmpId,
                                   extInfo.getStartTime()));
                       if (cmpId == currentCmpId) {
                           processRemindUI(meetID, TYPE_MEETING_CANCEL);
                       } else {
                           logd("processMeetingCancel not currenCmpID");
                       }
                   }
           }
        }
    }

    /**
     * Shows a reminder only while the app is in the foreground. In the background the reminder is
     * just logged, and nothing here queues it for later.
     */
    public void processRemindUI(Integer meetID, int type) {
        if (UserSession.isAppOnForeground()) {
            if (myViewControl != null) {
                logd("processRemindUI myViewControl ");
                myViewControl.refreshUI(meetID, type, null);
              }else {
                startRemindActivity(meetID, type);
              }
        } else {
              loge("processRemindUI is foreGround");
        }
    }

    /**
     * Feedback counterpart of processRemindUI: it uses the feed callback or
     * MeetingFeedBackActivity, under the same foreground rule.
     */
    public void  processFeedUI(Integer meetID) {
        logd("processFeedUI");
        if (UserSession.isAppOnForeground()) {
            if (myFeedControl != null) {
                logd("processFeedUI myViewControl ");
                myFeedControl.refreshUI(meetID);
              }else {
                startFeedActivity(meetID);
              }
        } else {
              loge("processFeedUI is foreGround");
        }

    }

    /**
     * Passes the meeting id and the remind type as extras under the AlarmConstants keys. Without a
     * top activity nothing is started.
     */
    public void startRemindActivity(Integer meetID, int remindType) {
        logd("startRemindActivity");
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MeetingRemindActivity.class);
            intent.putExtra(LOCAL_REMIND_MEETING_ID, meetID);
            intent.putExtra(REMIND_MEETING_TYPE, remindType);
            activity.startActivity(intent);
            logd("startRemindActivity " + meetID);
        }
    }

    /**
     * Passes only the meeting id as an extra. Without a top activity nothing is started.
     */
    public void startFeedActivity(Integer meetID) {
        logd("startFeedActivity");
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MeetingFeedBackActivity.class);
            intent.putExtra(LOCAL_REMIND_MEETING_ID, meetID);
            activity.startActivity(intent);
            logd("startRemindActivity " + meetID);
        }
    }

    /**
     * Records through the remind DAO that this meeting's reminder of this type was read, and logs
     * the DAO's result.
     */
    public void remindHasRead(Integer meetID, int type) {
        logd("remindHasRead");
        logd("remindHasRead result " + WiDbHelperMgr.getInstance().
            getMeetingRemindDao().updateMeetingStatus(meetID, type));
    }
}
