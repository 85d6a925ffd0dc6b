/*
 * Callback a screen registers to be told that feedback for a meeting id has arrived.
 */
package com.melmetec.tchat.message.metting;

public interface MeetingFeedControl {
    void refreshUI(Integer meetingId);
}
