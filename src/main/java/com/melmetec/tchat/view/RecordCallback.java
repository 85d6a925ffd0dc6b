/*
 * Bridges AudioRecorder events to the recording popup's UI and to a handler. Finish, failure and
 * cancel are each sent as a message whose what and bundle record_state share one code, 0, 1 or 2,
 * with the bundle as the message obj; progress updates go straight to the seek bar and time label.
 */
package com.melmetec.tchat.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melmetec.tchat.audio.AudioRecorder;
import com.valtetro.yunkang.R;

class RecordCallback
  implements AudioRecorder.RecordListener
{
  final PopupDialogManager dialogManager;
  private final SeekBar seekBar;
  private final TextView timeText;
  private final RelativeLayout layout;
  private final ImageView imageView;
  private final Handler handler;

  RecordCallback(PopupDialogManager dialogManager, SeekBar seekBar, TextView timeText, RelativeLayout layout, ImageView imageView, Handler handler)
  {
    this.dialogManager = dialogManager;
    this.seekBar = seekBar;
    this.timeText = timeText;
    this.layout = layout;
    this.imageView = imageView;
    this.handler = handler;
  }

  @Override
  public void onCancelled()
  {
    // A null handler means outcome events are dropped; onProgress has no such check and needs its
    // seek bar and label set.
    if (this.handler != null)
    {
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putInt("record_state", 2);
      message.obj = bundle;
      message.what = 2;
      this.handler.sendMessage(message);
    }
  }

  @Override
  public void onFailed()
  {
    if (this.handler != null)
    {
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putInt("record_state", 1);
      message.obj = bundle;
      message.what = 1;
      this.handler.sendMessage(message);
    }
  }

  @Override
  public void onFinished(String path, int seconds)
  {
    // A recording reported with zero or negative seconds is sent as 1 second, so the receiver
    // never sees a duration below 1.
    if (seconds <= 0)
      seconds = 1;
    if (this.handler != null)
    {
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putInt("record_state", 0);
      bundle.putString("record_path", path);
      bundle.putString("record_time", new StringBuilder(String.valueOf(seconds)).toString());
      message.obj = bundle;
      message.what = 0;
      this.handler.sendMessage(message);
    }
  }

  @Override
  public void onProgress(int progress, String timeString)
  {
    this.seekBar.setProgress(progress);
    this.timeText.setText(timeString);
    // Only an exact progress of 60 stops the background animation and swaps the image; the
    // layout's background must be an AnimationDrawable or null.
    if (progress == 60)
    {
      AnimationDrawable background = (AnimationDrawable)this.layout.getBackground();
      if (background != null)
        background.stop();
      if (this.imageView != null)
        this.imageView.setBackgroundResource(R.drawable.bt_ly);
    }
  }
}
