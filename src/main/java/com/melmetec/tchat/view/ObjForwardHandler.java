/*
 * Relays only the obj of each incoming message to another handler, then closes the popup. The new
 * message has what and both arg fields at 0.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;

class ObjForwardHandler extends Handler {
        ObjForwardHandler(PopupDialogManager popupHelper, Handler handler) {
            this.popupHelper = popupHelper;
            this.handler = handler;
        }

        @Override
		public void handleMessage(Message msg) {
            // 取出消息携带对象
            Object obj = msg.obj;
            // 创建消息对象并将携带对象赋值给该对象
            Message message = new Message();
            // A new Message is needed because the looper recycles the incoming one once
            // handleMessage returns, which would clear obj.
            message.obj = obj;
            // 调用外部处理器发送消息
            handler.sendMessage(message);
            // 关闭弹出窗口
            popupHelper.closePopup();
        }
        final PopupDialogManager popupHelper;
        private final Handler handler;
    }
