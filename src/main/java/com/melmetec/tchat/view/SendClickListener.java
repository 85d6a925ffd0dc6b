/*
 * Sends a message with what 0 to the stored handler, then closes the popup; the handler must be
 * non-null and the message carries nothing but its code.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SendClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final Handler handler;

  SendClickListener(PopupDialogManager dialogManager, Handler handler)
  {
    this.dialogManager = dialogManager;
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    Message message = new Message();
    message.what = 0;
    this.handler.sendMessage(message);
    this.dialogManager.closePopup();
  }
}
