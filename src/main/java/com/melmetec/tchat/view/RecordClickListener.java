/*
 * Handles a click on the recording popup: it stops the background animation, then either stops an
 * idle recorder and closes the popup, or asks for confirmation in a two-button dialog whose answer
 * arrives at a RecordHandler.
 */
package com.melmetec.tchat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.melmetec.tchat.audio.AudioRecorder;
import com.valtetro.yunkang.R;

class RecordClickListener
  implements View.OnClickListener
{
  final PopupDialogManager dialogManager;
  private final RelativeLayout layout;
  private final AudioRecorder recorder;
  private final Activity activity;
  private final View anchorView;

  RecordClickListener(PopupDialogManager dialogManager, RelativeLayout layout, AudioRecorder recorder, Activity activity, View anchorView)
  {
    this.dialogManager = dialogManager;
    this.layout = layout;
    this.recorder = recorder;
    this.activity = activity;
    this.anchorView = anchorView;
  }

  @Override
  @SuppressLint({"HandlerLeak"})
  public void onClick(View view)
  {
    // The layout background must be an AnimationDrawable or null, or this cast throws.
    AnimationDrawable background = (AnimationDrawable)this.layout.getBackground();
    if (background != null)
      background.stop();
    // A null recorder skips this branch and always leads to the dialog.
    if ((this.recorder != null) && (this.recorder.getState() == AudioRecorder.STATE_IDLE))
    {
      if (this.recorder != null)
        this.recorder.stopRecording(false);
      this.dialogManager.closePopup();
      return;
    }
    this.dialogManager.showSystemDialogTwoButtons(this.activity, this.anchorView, this.activity.getString(R.string.nosendrecoding), new RecordHandler(this, this.recorder), this.activity.getString(R.string.cancel), this.activity.getString(R.string.exitrecofing));
  }
}
