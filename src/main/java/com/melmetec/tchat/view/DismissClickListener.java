/*
 * Click listener that only closes the popup of the PopupDialogManager given at construction.
 */
package com.melmetec.tchat.view;

import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;

  DismissClickListener(PopupDialogManager dialogManager)
  {
    this.dialogManager = dialogManager;
  }

  @Override
  public void onClick(View view)
  {
    this.dialogManager.closePopup();
  }
}
