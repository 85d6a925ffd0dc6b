/*
 * A Runnable that ConnectionController schedules after a native disconnect; it runs a full
 * logout(true) and logs any exception instead of propagating it.
 */
package com.yuntongxun.ecsdk.core.network;

import com.yuntongxun.ecsdk.core.log.Logger;

final class LogoutTask implements Runnable {
	
	final ConnectionController controller;
	
	LogoutTask(ConnectionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		try {
			controller.logout(true);
		} catch (Exception ex) {
			Logger.e(ConnectionController.TAG, ex, "get Exception on disconnect.onLogout()");
		}
	}

}
