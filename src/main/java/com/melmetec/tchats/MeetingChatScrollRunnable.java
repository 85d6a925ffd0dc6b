package com.melmetec.tchats;

class MeetingChatScrollRunnable implements Runnable {
    final MeetingChatActivity activity;

    MeetingChatScrollRunnable(MeetingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips scrolling until both the list and the adapter exist.
        if(activity.chatListView != null && activity.chatAdapter != null) {
            activity.scrollToBottom();
            activity.chatListView.smoothScrollToPosition(activity.chatAdapter.getCount());
        }
    }
}
