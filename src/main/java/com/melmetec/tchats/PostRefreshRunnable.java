/*
 * Wraps refreshPostList in a Runnable so the post list reload can be scheduled instead of called
 * directly.
 */
package com.melmetec.tchats;

class PostRefreshRunnable implements Runnable {

    final SelectPostInfoActivity activity;
    
    PostRefreshRunnable(SelectPostInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPostList();
    }
    
}
