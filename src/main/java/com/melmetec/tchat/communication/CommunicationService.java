/*
 * Runs a bound Android service that hands chat traffic to a worker thread. A caller first binds,
 * then passes an MstpClient to registerMstp, which stores it in a static field and registers the
 * chat and file handlers as that client's callbacks. Outgoing messages enter through
 * handleSendMessage and are queued on the service's HandlerThread. CommunicationServiceHandler
 * then passes each one to ChatMessageService on that thread. Unbinding clears the stored client
 * and the message cache, and any messages still queued are then dropped.
 */
package com.melmetec.tchat.communication;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.melmetec.mstplib.MstpClient;
import com.melmetec.tchat.communication.constants.CommunicationConstants;
import com.melmetec.tchat.communication.constants.CommunicationMsgCacheMap;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.model.CommunicationModelMessage;
import com.melmetec.tchats.App;

public class CommunicationService extends Service implements CommunicationConstants {

    /**
     * Static, so it is shared by every instance of the service and read by the handler thread.
     * Null both before registration and after onUnbind.
     */
    private static MstpClient mClient;
    private CommunicationServiceBinder serverBinder = new CommunicationServiceBinder();
    private CommunicationServiceHandler serviceHandler = null;
    private HandlerThread serviceHandlerThread;

    public class CommunicationServiceBinder extends Binder {
        
        /**
         * A null client is ignored and leaves any earlier registration in place. Otherwise the
         * stored client is replaced, and the objects returned by the two getInstatnce calls become
         * its message callback, message listener and file callback.
         */
        public void registerMstp(MstpClient rstrMstpClient) {
            if (rstrMstpClient == null) {
                logd("registerMstp client is first null ");
                return;
            }
            mClient = rstrMstpClient;

            if (mClient != null) {
                logd("registerMstp success");
            }
            /***********************注册接收者***********************/
            mClient.setMessageCallback(ChatMessageService.getInstatnce(mClient));
            mClient.setMessageListener(ChatMessageService.getInstatnce(mClient));
            mClient.setFileCallback(FileService.getInstatnce(mClient));

        }

        // 发送类型为 30 的消息不处理
        public void handleSendMessage(CommunicationModelMessage sdkModelMessage) {
            switch(sdkModelMessage.getSendType())
            {
                case 30:
                    break;
                default:
                    // Every send type other than 30 is queued on the service thread.
                    handleSDKModelCommunicationMessage(sdkModelMessage);
                    break;
            } 
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        logd("CommunicationService-->onBind");
        return serverBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.getAppContext();
        serviceHandlerThread = new HandlerThread("CommunicationService_Thread");
        serviceHandlerThread.start();
        serviceHandler = new CommunicationServiceHandler(serviceHandlerThread.getLooper());
        logd("CommunicationService-->onCreate");
    }

    /**
     * Runs on serviceHandlerThread, so message handling never blocks the thread that made the
     * binder call.
     */
    class CommunicationServiceHandler extends Handler {

        public CommunicationServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages queued before onUnbind can still arrive after the client was cleared; they
            // are logged and dropped.
            if (mClient == null) {
                loge("handleMessage mClient null");
                return;
            }
            ChatMessageService.getInstatnce(mClient).handleCommunicaitonSDKModelMessage(msg);

        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logd("CommunicationService-->onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logd("onUnbind clear mclinet ");
        // Clearing the static client makes the handler reject later messages until registerMstp is
        // called again.
        mClient = null;
        CommunicationMsgCacheMap.clear();
        logd("msgMap clear ");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        logd("CommunicationService-->onDestroy");
        // Stops the looper, so the handler processes no further messages and any still queued are
        // discarded.
        serviceHandlerThread.quit();
        super.onDestroy();
    }

    /**
     * 将消息投递到服务线程处理，arg1 为 SDK 消息类型
     */
    private void handleSDKModelCommunicationMessage(CommunicationModelMessage sdkModelMessage) {
        // Requires onCreate to have built serviceHandler. The message's what is the send type, obj
        // carries the model, and sendToTarget places it on the service thread's queue.
        Message msg = serviceHandler.obtainMessage(sdkModelMessage.getSendType(), sdkModelMessage);
        msg.arg1 = sdkModelMessage.getSdkModelData().getMessage().getType();
        msg.sendToTarget();
    }


    private static void logd(String message) {
        Logger.d("CommunicationTAG", "[CommunicationService] " + message);
    }

    private static void loge(String message) {
        Logger.e("CommunicationTAG", "[CommunicationService] " + message);
    }
}
