/*
 * Sends a message with what set to 5 to the stored handler and then closes the popup.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ExtraClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final Handler handler;

  ExtraClickListener(PopupDialogManager dialogManager, Handler handler)
  {
    this.dialogManager = dialogManager;
    this.handler = handler;
  }

  @Override
  public void onClick(View view)
  {
    Message message = new Message();
    message.what = 5;
    // The handler must be non-null; the message is queued before the popup closes.
    this.handler.sendMessage(message);
    this.dialogManager.closePopup();
  }
}
