package com.melmetec.tchats;

import android.widget.AbsListView;

class MeetingChatNewScrollListener implements AbsListView.OnScrollListener {
    final MeetingChatActivityNew activity;

    MeetingChatNewScrollListener(MeetingChatActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // autoScroll follows whether the list stopped on its last row.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                activity.scrollToBottom();
                activity.autoScroll = true;
            }else{
                activity.autoScroll = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs first plus visible to equal total plus one. For example, first 8 and visible 3
        // with total 10.
        if((firstVisibleItem + visibleItemCount) == (totalItemCount+1)) {
            activity.autoScroll = true;
        }
    }

}
