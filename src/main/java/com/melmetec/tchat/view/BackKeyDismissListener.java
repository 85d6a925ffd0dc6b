/*
 * Closes the PopupDialogManager's popup when the back key is first pressed, and consumes every key
 * event it sees.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyDismissListener
  implements View.OnKeyListener
{
  final PopupDialogManager dialogManager;

  BackKeyDismissListener(PopupDialogManager dialogManager)
  {
    this.dialogManager = dialogManager;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Only the first ACTION_DOWN of a press counts; key-up and auto-repeat events, and all other
    // keys, are swallowed without closing.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))
      this.dialogManager.closePopup();
    return true;
  }
}
