/*
 * Receives the delete popup's answer. For message code 101 it stops any voice player tied to the
 * item and then collapses the item's row through the adapter; any other code is ignored.
 */
package com.melmetec.tchat.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmetec.tchat.audio.AudioPlayer;

@SuppressLint("HandlerLeak")
class DeleteResultHandler extends Handler {
	
	private final MessageDetailAdapter.MessageLongClickListener item;
	
	final DeleteConfirmTask outer;
	
	DeleteResultHandler(DeleteConfirmTask this$1, MessageDetailAdapter.MessageLongClickListener item2) {
		super();
		
		outer = this$1;
		item = item2;
		
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 101: {
			if (item.clickType == 0 || item.clickType == 2) {
				// For clickType 2 the player key is buildKey(content, message time at
				// item.position); a player under that key is removed and released, and empty
				// content skips this step.
				if (item.clickType == 2) {

					String url = item.content;
					String msgTime = outer.adapter.messages.get(item.position).getMsgTime();
					String key = outer.adapter.buildKey(url, msgTime);
					if ((!TextUtils.isEmpty(url))
							&& outer.adapter.audioPlayers.containsKey(key)) {
						AudioPlayer player = outer.adapter.audioPlayers
								.get(key);
						outer.adapter.audioPlayers.remove(key);
						player.release();
					}
				}
			}

			outer.adapter.animateCollapse(item.anchorView, item.msgId,
					item.position, item.isGroup, item.companyId);
			break;
		}
		default:
			break;
		}

	}

	
}
