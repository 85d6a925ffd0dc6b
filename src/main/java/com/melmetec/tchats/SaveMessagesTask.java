/*
 * AsyncTask that walks MessageDetailActivity's messages on a worker thread and hands each received
 * one to ChatMessageHelper.onChatMessageReceived. doInBackground delegates to saveMessages and
 * onPostExecute to onSaveResult, which does nothing.
 */
package com.melmetec.tchats;

import android.os.AsyncTask;

import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.message.chat.ChatMessage;

class SaveMessagesTask extends AsyncTask<Void, Void, Integer> {
    final MessageDetailActivity activity;

    SaveMessagesTask(MessageDetailActivity activity) {
        this.activity = activity;
    }

    /*
    * 处理收到的消息
    * @see android.os.AsyncTask#doInBackground(Params[])
    */
    protected Integer saveMessages(Void... params) {

        for (ChatMessage msg : activity.messages) {
            // Messages this user sent are skipped; only incoming ones are passed on.
            if (!msg.isSendMsg()) {
                ChatMessageHelper.getInstance().onChatMessageReceived(msg);
            }
        }
        // Always returns 0, so the result carries no information for onSaveResult.
        return 0;
    }

    /*
    * 消息处理完成
    */
    protected void onSaveResult(Integer result) {

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    ;

    @Override
    protected Integer doInBackground(Void... params) {

        return saveMessages(params);
    }

    ;

    @Override
    protected void onPostExecute(Integer result) {
        onSaveResult(result);
    }

    ;
}
