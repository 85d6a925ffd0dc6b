/*
 * Sends a message with what 2 to the stored handler, then closes the popup; the handler must not
 * be null.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StateTwoClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final Handler handler;

  StateTwoClickListener(PopupDialogManager dialogManager, Handler handler)
  {
    this.dialogManager = dialogManager;
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    Message message = new Message();
    message.what = 2;
    this.handler.sendMessage(message);
    this.dialogManager.closePopup();
  }
}
