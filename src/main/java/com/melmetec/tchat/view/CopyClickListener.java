/*
 * Copies a fixed string through MyLinkTextView.copyText when clicked, then closes the popup; the
 * text is captured at construction, not read from the clicked view.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.view.View;

class CopyClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final Activity activity;
  private final String text;

  CopyClickListener(PopupDialogManager dialogManager, Activity activity, String text)
  {
    this.dialogManager = dialogManager;
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void onClick(View view)
  {
    MyLinkTextView.copyText(this.activity, this.text);
    this.dialogManager.closePopup();
  }
}
