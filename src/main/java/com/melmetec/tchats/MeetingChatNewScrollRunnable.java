package com.melmetec.tchats;

class MeetingChatNewScrollRunnable implements Runnable {
    final MeetingChatActivityNew activity;

    MeetingChatNewScrollRunnable(MeetingChatActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips scrolling until both the list and the adapter exist.
        if(activity.listView != null && activity.chatAdapter != null) {
            activity.scrollToBottom();
            activity.listView.smoothScrollToPosition(activity.chatAdapter.getCount());
        }
    }
}
