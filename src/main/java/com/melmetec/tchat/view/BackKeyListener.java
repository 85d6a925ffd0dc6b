/*
 * Closes the PopupDialogManager's popup on back-key events and leaves every other key unconsumed
 * for the view.
 */
package com.melmetec.tchat.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener
  implements View.OnKeyListener
{
  final PopupDialogManager dialogManager;

  BackKeyListener(PopupDialogManager dialogManager)
  {
    this.dialogManager = dialogManager;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // There is no action or repeat check, so down, up and repeat events of the back key each call
    // closePopup.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      this.dialogManager.closePopup();
      handled = true;
    }
    return handled;
  }
}
