/*
 * Starts a call to the stored number by passing a tel: URI string to MyLinkTextView.callPhone,
 * then closes the popup, just as CallClickListener does.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.view.View;

class DialClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final Activity activity;
  private final String number;

  DialClickListener(PopupDialogManager dialogManager, Activity activity, String number)
  {
    this.dialogManager = dialogManager;
    this.activity = activity;
    this.number = number;
  }

  @Override
  public void onClick(View view)
  {
    MyLinkTextView.callPhone(this.activity, "tel:" + this.number);
    this.dialogManager.closePopup();
  }
}
