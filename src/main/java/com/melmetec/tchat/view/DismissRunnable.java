/*
 * Runnable posted by DelayedDismissTask that closes the popup of the task's PopupDialogManager.
 */
package com.melmetec.tchat.view;

class DismissRunnable
  implements Runnable
{
  final DelayedDismissTask dismissTask;

  DismissRunnable(DelayedDismissTask dismissTask)
  {
    this.dismissTask = dismissTask;
  }

  @Override
  public void run()
  {
    this.dismissTask.dialogManager.closePopup();
  }
}
