/*
 * Opens the meeting details screen for one meeting row. The intent carries the row's display time,
 * creator, member names and joined member phone numbers, plus the meeting id, status and the whole
 * meeting data object.
 */
package com.melmetec.tchat.adapter;

import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.http.ss.response.MyMeetingResponse;
import com.melmetec.tchats.MeetingInfoActivity;

class MeetingItemClickListener implements View.OnClickListener {

    final MyMeetingListAdapter adapter;
    private final String time;
    private final MyMeetingResponse.MeetingResponseData data;
    /**
     * The builder is read with toString only at click time, so any text appended to it after the
     * listener is built is still included.
     */
    private final StringBuilder memberNames;

    MeetingItemClickListener(final MyMeetingListAdapter adapter, final String time,
                             final MyMeetingResponse.MeetingResponseData data, final StringBuilder memberNames) {
        this.adapter = adapter;
        this.time = time;
        this.data = data;
        this.memberNames = memberNames;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(this.adapter.context, MeetingInfoActivity.class);
        intent.putExtra("flag_meeting_time", this.time);
        intent.putExtra("flag_meeting_creator", this.data.getCreatorName());
        intent.putExtra("flag_meeting_member", this.memberNames.toString());

        intent.putExtra("flag_meeting_phone", this.adapter.joinPhones(this.data.getMemList()));
        intent.putExtra("flag_meeting_id", this.data.getConfid());
        intent.putExtra("flag_meeting_state", this.data.getStatus());
        // Passing the object itself requires MeetingResponseData to be Serializable or Parcelable.
        intent.putExtra("flag_meeting_member_data", this.data);
        this.adapter.context.startActivity(intent);
    }
}
