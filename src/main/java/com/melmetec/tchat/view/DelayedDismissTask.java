/*
 * Timer task that closes the popup by posting a DismissRunnable to App.mainHandler instead of
 * acting on the timer thread.
 */
package com.melmetec.tchat.view;

import com.melmetec.tchats.App;

import java.util.TimerTask;

class DelayedDismissTask extends TimerTask
{
  final PopupDialogManager dialogManager;

  DelayedDismissTask(PopupDialogManager dialogManager)
  {
    this.dialogManager = dialogManager;
  }

  @Override
  public void run()
  {
    App.mainHandler.post(new DismissRunnable(this));
  }
}
