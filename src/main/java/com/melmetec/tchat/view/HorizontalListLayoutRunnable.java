/*
 * Wraps a layout request on the HorizontalListView so it can be run later as a Runnable.
 */
package com.melmetec.tchat.view;

class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView owner;

    HorizontalListLayoutRunnable(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestLayout();
    }
}
