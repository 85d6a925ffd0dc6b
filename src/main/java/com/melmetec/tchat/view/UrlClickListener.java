/*
 * Opens the stored URL through MyLinkTextView.openUrl in the given activity and then closes the
 * popup; LinkClickListener behaves the same.
 */
package com.melmetec.tchat.view;

import android.app.Activity;
import android.view.View;

class UrlClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final String url;
  private final Activity activity;

  UrlClickListener(PopupDialogManager dialogManager, String url, Activity activity)
  {
    this.dialogManager = dialogManager;
    this.url = url;
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    MyLinkTextView.openUrl(this.activity, this.url);
    this.dialogManager.closePopup();
  }
}
