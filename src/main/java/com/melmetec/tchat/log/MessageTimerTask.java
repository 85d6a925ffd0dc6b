/*
 * Timer task that posts message code 1 to the owner's handler on each run.
 */
package com.melmetec.tchat.log;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
final	LogFileManager owner;
	MessageTimerTask(LogFileManager owner){this.owner=owner;}
		@Override
		public void run() {

			owner.handler.obtainMessage(1).sendToTarget();
		}
	}
