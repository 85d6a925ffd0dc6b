/*
 * Receives the confirmation dialog's answer for RecordClickListener, cancelling the recording and
 * closing the popup on code 101 and ignoring any other code.
 */
package com.melmetec.tchat.view;

import android.os.Handler;
import android.os.Message;

import com.melmetec.tchat.audio.AudioRecorder;

/**
 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that creates
 * it.
 */
class RecordHandler extends Handler
{
  final RecordClickListener clickListener;
  private final AudioRecorder recorder;

  RecordHandler(RecordClickListener clickListener, AudioRecorder recorder)
  {
    this.clickListener = clickListener;
    this.recorder = recorder;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    // 101 comes from the dialog's exit button (MessageOkClickListener); it discards the recording
    // and closes the popup.
    case 101:
      if (this.recorder != null)
        this.recorder.cancelRecording();
      this.clickListener.dialogManager.closePopup();
      break;
    default:
      break;
    }
  }
}
