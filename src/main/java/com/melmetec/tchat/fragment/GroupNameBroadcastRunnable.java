/*
 * Sends the fragment's groupName in a local broadcast with action
 * "com.melmetec.tchat.update.group.name" and extra "groupName". The name is read when run()
 * executes, not when the runnable is created.
 */
package com.melmetec.tchat.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchats.App;

class GroupNameBroadcastRunnable implements Runnable {
    final SelectContactWithOrgListFragment fragment;

    GroupNameBroadcastRunnable(SelectContactWithOrgListFragment selectContactWithOrgListFragment) {
        fragment = selectContactWithOrgListFragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.melmetec.tchat.update.group.name");
        intent.putExtra("groupName", fragment.groupName);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }
}
