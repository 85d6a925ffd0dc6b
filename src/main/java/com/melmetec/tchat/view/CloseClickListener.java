/*
 * Click listener whose only effect is to close the popup of the PopupDialogManager it was built
 * with.
 */
package com.melmetec.tchat.view;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;

  CloseClickListener(PopupDialogManager dialogManager)
  {
    this.dialogManager = dialogManager;
  }

  @Override
  public void onClick(View view)
  {
    this.dialogManager.closePopup();
  }
}
