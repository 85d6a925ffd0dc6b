/*
 * Callback a registered screen implements to refresh a meeting reminder; the manager passes null
 * for the id list.
 */
package com.melmetec.tchat.message.metting;

import java.util.ArrayList;

public interface MeetingViewControl {
    void refreshUI(Integer meetingId, int remindType,
            ArrayList<Integer> UAIdList);
}
