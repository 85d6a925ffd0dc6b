/*
 * Shared constants for meeting reminders: a log tag, handler event codes, intent extra keys,
 * remind types, read flags, local-alarm states and timing values, where the timing values are in
 * milliseconds.
 */
package com.melmetec.tchat.message.metting;

public interface AlarmConstants {
    public static final String TAG = "wialarm";
    /**
     * 1000 * 60 * 15 = 900000 ms, or 15 minutes; a local alarm is scheduled this long before a
     * meeting starts.
     */
    public static final long   NOTIFY_TIME = 1000 * 60 * 15;
    public static final int    EVENT_SEND_LOCAL_ALARM = 2;
    public static final String LOCAL_REMIND_MEETING_ID = "key_meeting_id";
    public static final String REMIND_MEETING_TYPE = "key_meeting_remind_type";
    public static final int    TYPE_MEETING_REMIND = 1;
    public static final int    TYPE_MEETING_REMIND_REPLY = 2;
    public static final int    TYPE_MEETING_REMIND_FEEDBACK = 3;
    public static final int    TYPE_MEETING_CANCEL = 4;
    public static final int    Remind_UNREAD = 0;
    public static final int    Remind_READED = 1;
    public static final int    GET_MEETING_PERIOD = 30;
    public static final int    LOCAL_ALARM_NO_SEND = 0;
    public static final int    LOCAL_ALARM_SENDED = 1;
    public static final int    LOCAL_ALARM_DELAY = 2;
    public static final int    EVENT_CHECK_LOCAL_ALARM = 1;
    /**
     * 60000 ms, or one minute; this is both the period of the recurring meeting check and the
     * retry delay for an alarm that cannot be shown yet.
     */
    public static final long   INTVAL_CHACEK_LOCAL_ALARM = 1000 *60;
    /**
     * 300000 ms, or 5 minutes; this is how far setDelayAlarm pushes an alarm back.
     */
    public static final long   DELAY_TIME = 1000 * 60 * 5;
    public static final int    INTVAL_DELAY_TIME = 1000 * 60 * 5;
}
