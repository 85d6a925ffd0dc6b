package com.melmetec.tchats;

import android.widget.AbsListView;

class MeetingChatScrollListener implements AbsListView.OnScrollListener {
    final MeetingChatActivity activity;

    MeetingChatScrollListener(MeetingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollFlag is true while the list is moving and false once it is idle.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                activity.scrollToBottom();
                activity.isAtBottom = true;
            }else{
                activity.isAtBottom = false;
            }
            activity.scrollFlag = false;
        } else {
            activity.scrollFlag = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs first plus visible to equal total plus one. For example, first 8 and visible 3
        // with total 10.
        if((firstVisibleItem + visibleItemCount) == (totalItemCount+1)) {
            activity.isAtBottom = true;
        }
    }

}
