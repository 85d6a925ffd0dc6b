/*
 * Uploads the icon at the URL captured at construction through UserIconController, for
 * PersonDetailEditActivity, each time it runs.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.controller2.UserIconController;

class PersonDetailRunnable implements Runnable {

    final PersonDetailEditActivity activity;
    private final String url;

    PersonDetailRunnable(PersonDetailEditActivity activity, String url){
        this.activity=activity;
        this.url=url;
    }

    @Override
    public void run() {
        UserIconController.getInstance().uploadIconFromUrl(activity,url);
    }
}
