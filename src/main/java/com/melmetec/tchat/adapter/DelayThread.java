/*
 * Waits 350 ms off the UI thread, then reports a single tap unless a second tap came in meanwhile.
 */
package com.melmetec.tchat.adapter;

import android.os.Message;
import android.view.View;

/** 延迟后检查是否已经在延迟过程中收到新的点击事件，如果没有就调用onClick。 */
class DelayThread extends Thread {

	final DelayedClickListener master;
	private final View view;

	DelayThread(DelayedClickListener master, View view) {
		this.master = master;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(350L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// A flag that is still false means no second tap arrived; setting it true re-arms the
		// listener before the tap is posted.
		if (!master.clickable) {
			master.clickable = true;
			Message msg = master.handler.obtainMessage();
			msg.obj = view;
			master.handler.sendMessage(msg);
		}
	}

}
