/*
 * The task hands itself to a new PopupDismissRunnable on App.mainHandler, so that runnable reaches
 * dialogManager through this task's field.
 */
package com.melmetec.tchat.view;

import com.melmetec.tchats.App;

import java.util.TimerTask;

/**
 * A Timer thread runs this; the close is done by PopupDismissRunnable on the main thread.
 */
class MeetingTimePopupDismissTask extends TimerTask
{
  final PopupDialogManager dialogManager;

  MeetingTimePopupDismissTask(PopupDialogManager dialogManager)
  {
    this.dialogManager = dialogManager;
  }

  @Override
  public void run()
  {
    // Only the post happens on the timer thread, and no view is touched here.
    App.mainHandler.post(new PopupDismissRunnable(this));
  }
}
