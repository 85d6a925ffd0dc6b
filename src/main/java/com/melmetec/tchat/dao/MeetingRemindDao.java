/*
 * Declares storage for meeting push events (cancellations, reminders and reminder results), each
 * saved with a company id and a long time. It also declares queries for per-meeting status,
 * reminded user ids and feedback text.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.push.ReceiveMeetCancel;
import com.melmetec.tchat.message.push.ReceiveMettingRemind;
import com.melmetec.tchat.message.push.ReceiveMettingRemindResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface MeetingRemindDao extends BaseDao {
    int saveMeetingCancel(ReceiveMeetCancel meetingCancel, int cmpId, long time);
    int saveMeetingRemind(ReceiveMettingRemind meetingRemind, int type, int cmpId, long time);
    int saveMeetingRemindResult(ReceiveMettingRemindResult remindResult, int cmpId, long time);

    // 会议状态
    int updateMeetingStatus(Integer meetingId, int type);

    // 查询操作
    ArrayList<Integer> getRemindUaIds(Integer meetingId);

    HashMap<Integer, Integer> getMeetingStatusMap(int id);

    Map<Integer, String> getRemindFeedbacks(Integer meetingId);
}
