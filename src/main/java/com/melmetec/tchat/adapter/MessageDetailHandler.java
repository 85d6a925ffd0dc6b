/*
 * Redraws the message list on this Handler's thread: a message whose what is 0 calls
 * adapter.doRefresh, and any other what is ignored.
 */
package com.melmetec.tchat.adapter;

import android.os.Handler;
import android.os.Message;

// 消息重绘的Handler：
class MessageDetailHandler extends Handler {

	final MessageDetailAdapter adapter;
	
	MessageDetailHandler( MessageDetailAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage( Message msg ) {
		
		super.handleMessage( msg );
		switch ( msg.what ) {
		case 0x000:
			
			adapter.doRefresh();
			break;
		default:
			break;
		}
	}
}
