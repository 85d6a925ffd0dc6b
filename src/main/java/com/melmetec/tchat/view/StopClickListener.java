/*
 * Closes the popup first and then passes message code 100 with an empty string to the manager's
 * sendHandlerMessage for the stored handler.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.view.View;

class StopClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final Handler handler;

  StopClickListener(PopupDialogManager dialogManager, Handler handler)
  {
    this.dialogManager = dialogManager;
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    this.dialogManager.closePopup();
    this.dialogManager.sendHandlerMessage(this.handler, 100, "");
  }
}
