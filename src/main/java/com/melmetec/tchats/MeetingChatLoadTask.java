package com.melmetec.tchats;

import android.os.AsyncTask;

import com.melmetec.tchat.adapter.MeetingChatAdapter;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.chat.ChatMessage;

import java.util.List;

class MeetingChatLoadTask extends AsyncTask<Void, Void, List<ChatMessage>> {
    final MeetingChatActivity activity;

    MeetingChatLoadTask(MeetingChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ChatMessage> doInBackground(Void... params) {
        return loadHistoryMessages(params);
    }

    @Override
    protected void onPostExecute(List<ChatMessage> listMessages) {
        showHistoryMessages(listMessages);
    }

    /**
     * Pages backward from the oldest loaded message, using its msgId and rowId as the cursor.
     * Returns null without querying when nothing is loaded yet.
     */
    protected List<ChatMessage> loadHistoryMessages(Void... params) {
        List<ChatMessage> listMessages = null;
        if(activity.chatMessages != null && activity.chatMessages.size() > 0) {
            ChatMessage firstMessage = activity.chatMessages.get(0);
            String msgId = firstMessage.getMsgId();
            long rowId = firstMessage.getRowId();
            int userId = UserManager.getInstance().getCurrentUserId();
            listMessages = WiDbHelperMgr.getInstance().getChatMessageDao()
                    .getMessagesByRange(userId, activity.groupId, activity.pageSize, msgId, rowId, true);
        }
        return listMessages;
    }

    protected void showHistoryMessages(List<ChatMessage> listMessages) {
        // An empty or null result still sets hasMore to true.
        if(listMessages == null || listMessages.size() == 0) {
            activity.pullDownListView.setHasMore(true);
            activity.pullDownListView.onLoadComplete();
        } else {
            int size = listMessages.size();
            // Same as size > pageSize. For example, with pageSize 20, 21 rows keeps hasMore, while
            // exactly 20 clears it.
            if(activity.pageSize <= size && activity.pageSize != size) {
                activity.pullDownListView.setHasMore(true);
            } else {
                activity.pullDownListView.setHasMore(false);
            }
            if(activity.chatMessages != null) {
                activity.pullDownListView.onLoadComplete();
                // The older page is prepended, so the new list holds the history first and then
                // the current messages.
                listMessages.addAll(activity.chatMessages);
                int oldSize = activity.chatMessages.size();

                activity.chatMessages = listMessages;
                if(activity.chatAdapter == null){
                    activity.chatAdapter = new MeetingChatAdapter(activity, activity.chatMessages, activity.groupId);
                    activity.chatAdapter.setListView(activity.chatListView);
                }
                activity.chatAdapter.updateMessages(activity.chatMessages);
                // Keeps the previously first message in view. For example, 15 older rows plus 40
                // current gives 55 - 40 + 1 = 16.
                activity.chatListView.setSelection(listMessages.size() - oldSize + 1);
                activity.chatListView.postInvalidate();
            } else {
                if(activity.pullDownListView != null) {
                    activity.pullDownListView.onLoadComplete();
                }
            }
        }
    }
}
