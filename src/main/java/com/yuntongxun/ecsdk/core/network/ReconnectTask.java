/*
 * A Runnable that scheduleAutoConnect schedules after 3000 ms; it retries the login through
 * autoConnect and ignores the result.
 */
package com.yuntongxun.ecsdk.core.network;

final class ReconnectTask implements Runnable {
	
	final ConnectionController controller;
	
	ReconnectTask(ConnectionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.autoConnect();
	}

}
