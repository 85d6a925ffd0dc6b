package com.melmetec.tchats;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.model.TempDbChatMsg;
import com.melmetec.tchat.messagebus.MessageBus;

import java.util.ArrayList;

/**
 * Replays every message held in the temp table to the controller receive model, in the order the
 * DAO returns them. A null or empty list does nothing.
 */
class TempDbCheckRunnable implements Runnable {
    final MainActivity activity;

    TempDbCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<TempDbChatMsg> msgList = WiDbHelperMgr.getInstance().getTempChatMessageDao().getTempMessages();
        if(null != msgList && msgList.size() > 0){
            Logger.debug("MainActivity", "checkTempdbData-->msgList size = " + msgList.size());
            for (TempDbChatMsg tempDbChatMsg : msgList) {
                MessageBus.getDefault().postMsgToControllerRecvModel(tempDbChatMsg);
            }
        }
    }
}
