/*
 * Switches the meeting list between two sources when the tab radio group changes: the promptly tag
 * button shows myMeetings, and any other checked id shows joinedMeetings. A non-empty source is
 * copied into allMeetings and meetingAdapter is notified; an empty source shows the empty-state
 * layout in place of the list.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.RadioGroup;

class MeetingTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final RegularMeetingActivity activity;
    
    MeetingTypeCheckedListener(RegularMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(activity.promptlyTagButton.getId()==checkedId){
            
            if(activity.myMeetings.size()>0){
                activity.noContentLayout.setVisibility(View.GONE);
                activity.meetingListView.setVisibility(View.VISIBLE);
                // Clearing before addAll replaces the rows instead of appending them, so switching
                // tabs repeatedly never duplicates entries.
                activity.allMeetings.clear();
                activity.allMeetings.addAll(activity.myMeetings);
                activity.meetingAdapter.notifyDataSetChanged();
            }else{
                // allMeetings keeps its previous contents here; only the list view is hidden.
                activity.noContentLayout.setVisibility(View.VISIBLE);
                activity.meetingListView.setVisibility(View.GONE);
            }
        }else{
            
            if(activity.joinedMeetings.size()>0){
                activity.noContentLayout.setVisibility(View.GONE);
                activity.meetingListView.setVisibility(View.VISIBLE);
                activity.allMeetings.clear();
                activity.allMeetings.addAll(activity.joinedMeetings);
                activity.meetingAdapter.notifyDataSetChanged();
            }else{
                
                activity.noContentLayout.setVisibility(View.VISIBLE);
                activity.meetingListView.setVisibility(View.GONE);
            }
        }
    }

}
