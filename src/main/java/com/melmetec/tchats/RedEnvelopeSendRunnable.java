/*
 * Runnable that, when run, passes one red envelope send argument, fixed at construction, to the
 * chat operation controller's sendRedEnvelope on whatever thread runs it.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.message.bean.RedEnvelope;

class RedEnvelopeSendRunnable implements Runnable {
	final RedEnvelopeSendBranchActivity activity;
	
	RedEnvelopeSendRunnable(final RedEnvelopeSendBranchActivity activity, final RedEnvelope.RedEnvelopeSendArgument argument) {
		this.activity = activity;
		this.argument = argument;
	}
	
	private final RedEnvelope.RedEnvelopeSendArgument argument;

	@Override
	public void run() {
		ChatOperationController.getInstance().sendRedEnvelope(argument);
	}
}
