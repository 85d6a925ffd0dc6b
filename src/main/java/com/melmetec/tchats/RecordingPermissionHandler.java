/*
 * Receives the answer to the notice RecordingHandler shows when no audio is captured;
 * handleMessage only passes the message on to Handler's default handling.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

class RecordingPermissionHandler extends Handler {
    final RecordingHandler mRecordingHandler;

    RecordingPermissionHandler(RecordingHandler recordingHandler) {
        this.mRecordingHandler = recordingHandler;
    }

    /**
     * 处理弹出框提示信息
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int i = msg.what;
    }
}
