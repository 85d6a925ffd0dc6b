/*
 * Relays an incoming message's arg1 to another handler and then closes the popup. Only arg1 is
 * copied, so the forwarded message always has what, arg2 and obj at their defaults.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;

class ArgForwardHandler extends Handler {
        ArgForwardHandler(PopupDialogManager popupHelper, Handler handler) {
            this.popupHelper = popupHelper;
            this.handler = handler;
        }

        @Override
		public void handleMessage(Message msg) {
            // 取出参数信息
            int arg1 = msg.arg1;
            // 创建消息对象并将参数信息赋值给该对象
            Message message = new Message();
            // The incoming msg is recycled by the looper after handleMessage returns, so a new
            // Message carries the value instead of msg itself.
            message.arg1 = arg1;
            // 调用外部处理器发送消息
            handler.sendMessage(message);
            // 关闭弹出窗口
            popupHelper.closePopup();
        }
        final PopupDialogManager popupHelper;
        private final Handler handler;
    }
