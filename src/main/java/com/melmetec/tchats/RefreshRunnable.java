package com.melmetec.tchats;

/**
 * Runnable that calls refresh() on the target's owner.
 */
class RefreshRunnable implements Runnable {
    final ListRefresher target;
    
    RefreshRunnable(ListRefresher target) {
        this.target = target;
    }
    
    @Override
    public void run() {
        // Delegates to the refresh method on the target's owner.
        target.owner.refresh();
    }
}
