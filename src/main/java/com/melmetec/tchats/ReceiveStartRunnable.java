/*
 * Starts the server response timer, then marks the timer's activity as receiving messages.
 */
package com.melmetec.tchats;

class ReceiveStartRunnable implements Runnable {

    final BaseActivity.ServerResponseTimer receiveThread;

    ReceiveStartRunnable(BaseActivity.ServerResponseTimer serverResponseTimer) {
        this.receiveThread = serverResponseTimer;
    }

    @Override
    public void run() {
        receiveThread.start();
        receiveThread.activity.isReceiveMessage = true;
    }
}
