package com.yuntongxun.ecsdk.core.manager;

// Stand-in for the yuntongxun ECSDK timeout of a request: drops the timer entry of the serial number.
final class CallbackTimeoutTask implements Runnable {
	private final int serialNumber;

	CallbackTimeoutTask(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public void run() {
		CallbackRegistry.cancelDelayed(serialNumber);
	}
}
