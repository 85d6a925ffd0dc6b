/*
 * Abstract contract for loading a company's meetings, scheduling alarms, pushing UI updates and
 * updating remind state.
 */
package com.melmetec.tchat.message.metting;

public abstract class MeetingNotification {
    public abstract void inidData(int cmpId);
    public abstract void setAlarm();
    public abstract void sendUI();
    public abstract void updateState(int remindType, int compId);
}
