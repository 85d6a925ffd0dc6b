/*
 * Scrolls the activity's message list to scrollPosition when run, reading the position at run time
 * rather than at construction.
 */
package com.melmetec.tchats;

class SelectionRunnable implements Runnable {
    final SystemMessageActivity activity;

    SelectionRunnable(SystemMessageActivity systemmessageactivity) {
        activity = systemmessageactivity;
    }

    @Override
    public void run() {
        activity.messageListView.setSelection(activity.scrollPosition);
    }
}
