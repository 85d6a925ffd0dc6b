/*
 * Mutable record of one scheduled local meeting alarm: the meeting start in epoch milliseconds,
 * the company id it belongs to, when the alarm was shown, and a state from the LOCAL_ALARM_*
 * constants.
 */
package com.melmetec.tchat.message.metting;

public class AlarmMessage implements AlarmConstants {
    /**
     * Starts at LOCAL_ALARM_NO_SEND. The manager moves it to LOCAL_ALARM_SENDED when the alarm
     * screen opens and to LOCAL_ALARM_DELAY on snooze.
     */
    public int state = LOCAL_ALARM_NO_SEND;
    public long meeting_start_time;

    /**
     * Stays 0 until the alarm screen is actually opened.
     */
    public long alarm_start_time;
    public int cmpId;

    public AlarmMessage(long meeting_start_time,int cmpId) {
        this.meeting_start_time = meeting_start_time;
        this.cmpId = cmpId;
    }

    public int getState() {
        return state;
    }
    public long getMeeting_start_time() {
        return meeting_start_time;
    }
    public long getAlarm_start_time() {
        return alarm_start_time;
    }

    public void setState(int state) {
        this.state = state;
    }
    public void setMeeting_start_time(long meeting_start_time) {
        this.meeting_start_time = meeting_start_time;
    }
    public void setAlarm_start_time(long alarm_start_time) {
        this.alarm_start_time = alarm_start_time;
    }

    public int getCmpId() {
        return cmpId;
    }

    public void setCmpId(int cmpId) {
        this.cmpId = cmpId;
    }
}
