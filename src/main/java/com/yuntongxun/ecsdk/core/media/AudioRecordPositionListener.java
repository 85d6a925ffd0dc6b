/*
 * Handles AudioRecord periodic notifications for an AudioRecorder: it reads one buffer of captured
 * audio into the recorder's shared buffer and passes the bytes read to the recorder's data
 * callback. It then raises the recorder's maxAmplitude to the largest sample in that buffer. All
 * state lives in fields of the owning AudioRecorder, which this listener reads and writes
 * directly.
 */
package com.yuntongxun.ecsdk.core.media;

import android.media.AudioRecord;

import com.yuntongxun.ecsdk.core.log.Logger;

/**
 * AudioRecord事件实时监听回调
 */
final class AudioRecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {

    final AudioRecorder recorder;

    AudioRecordPositionListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onMarkerReached(AudioRecord recorder) {

    }

    @Override
    public final void onPeriodicNotification(AudioRecord recorder) {
        // Asks for a full buffer; the result is the byte count actually read, or a negative error
        // code.
        int bufferReadResult = this.recorder.audioRecord.read(
                this.recorder.buffer,
                0,
                this.recorder.buffer.length);

        Logger.debug(AudioRecorder.TAG, "OnRecordPositionUpdateListener on thread: " + Thread.currentThread().getName());
        Logger.verbose(AudioRecorder.TAG, "read len :" + bufferReadResult);
        // A zero or negative read, or a missing callback, skips both delivery and amplitude
        // tracking.
        if (bufferReadResult > 0 && this.recorder.dataCallback != null) {
            this.recorder.dataCallback.onAudioData(this.recorder.buffer, bufferReadResult);
            // 记录当前缓冲区中的最大振幅
            if(this.recorder.bitsPerSample == 16) {
                // For 16-bit audio, byte pairs are combined by bytesToShort, so a 640-byte buffer
                // yields 320 samples. Only signed values above the current maximum raise it.
                for(int i = 0; i < this.recorder.buffer.length / 2; i++) {
                    short currentSample = AudioRecorder.bytesToShort(this.recorder.buffer[i * 2], this.recorder.buffer[i * 2 + 1]);
                    if(currentSample > this.recorder.maxAmplitude) {
                        this.recorder.maxAmplitude = currentSample;
                    }
                }
            }
            else {
                // Any other bit depth treats each signed byte as one sample.
                for(int i = 0; i < this.recorder.buffer.length; i++) {
                    if(this.recorder.buffer[i] > this.recorder.maxAmplitude) {
                        this.recorder.maxAmplitude = this.recorder.buffer[i];
                    }
                }
            }
        }
    }
}
