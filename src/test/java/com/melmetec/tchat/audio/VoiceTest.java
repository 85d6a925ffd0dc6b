/*
 * Drives voice messages under Robolectric. The first test switches the chat screen to voice input
 * and holds the talk button. It writes bytes into the recorder's file by hand, releases the
 * button, and waits for the voice message to appear in the activity's private messages list. It
 * then plays that file through AudioPlayer with a faked media duration. The second test starts,
 * pauses, resumes and stops the audio package's AudioRecorder, and checks that the finished file
 * joins both parts. Private fields are read by reflection, and the main looper is idled by hand so
 * that posted work runs.
 */
package com.melmetec.tchat.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.AudioRecorder;
import com.melmetec.tchats.MessageDetailActivity;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The chat screen's hold-to-talk button sends the recording as a voice message, which the app's player plays. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	/**
	 * Always looks the field up on MessageDetailActivity, so o must be that activity; the field is
	 * made accessible before it is read.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = MessageDetailActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void heldVoiceButtonSendsTheRecordingAndThePlayerPlaysIt() throws Exception {
		// Marks external storage as mounted before the screen and recorders are created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
		// A one-to-one chat with conversation id 8, passed as a long extra.
		Intent intent = new Intent().putExtra("isGroup", false).putExtra("conversName", "小张").putExtra("conversionId", 8L);
		MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		// Clicking rly switches the input bar to hold-to-talk, which makes downRecoding visible.
		chat.findViewById(R.id.rly).performClick();
		View talk = chat.findViewById(R.id.downRecoding);
		assertEquals(View.VISIBLE, talk.getVisibility());

		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Robolectric's MediaRecorder writes nothing: the microphone's bytes go into the recorder's file
		String path = ((AudioRecorder) field(chat, "audioRecorder")).getFilePath();
		// The file path is read only after ACTION_DOWN, because the recorder picks its file when
		// recording starts.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write("#!AMR\n0123456789".getBytes("UTF-8"));
		}
		// The 1300 ms sleep matches the gap between the DOWN and UP event times, so wall time and
		// touch time agree on how long the button was held.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10, 100, 0));
		List<?> messages = (List<?>) field(chat, "messages");
		// The message is added asynchronously. This polls up to 100 times, 25 ms apart (about 2.5
		// s), idling the main looper on each pass.
		for (int i = 0; i < 100 && messages.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		ChatMessage voice = (ChatMessage) messages.get(0);
		// Content type 2 is a voice message, and its content carries the recording's file name.
		assertEquals(2, voice.getMessageContentType());
		assertTrue(voice.getMessageContent().contains(new File(path).getName()));

		// Robolectric's MediaPlayer needs media info registered for a data source before it can
		// prepare it: a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.fromFile(new File(path))), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final String[] done = new String[1];
		AudioPlayer player = new AudioPlayer(chat);
		player.setListener(new AudioPlayer.PlaybackListener() {
			public void onProgress(int progress, int max, String title) {
			}

			public void onError(String p, String title) {
			}

			public void onComplete(String p, String title) {
				done[0] = p;
			}
		});
		assertTrue(player.playPath(path, null));
		assertEquals(AudioPlayer.STATE_PLAYING, player.getState());
		// Advancing the looper's clock by 2 s passes the 1000 ms duration. Playback then
		// completes, the state returns to stopped, and onComplete hands back the played path.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(AudioPlayer.STATE_STOPPED, player.getState());
		assertEquals(path, done[0]);
	}

	@Test
	public void recordingPausedAndResumedKeepsWhatWasSaidBeforeThePause() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final String[] done = new String[1];
		com.melmetec.tchat.audio.AudioRecorder recorder = new com.melmetec.tchat.audio.AudioRecorder();
		recorder.setListener(new com.melmetec.tchat.audio.AudioRecorder.RecordListener() {
			public void onFailed() {
			}

			public void onFinished(String path, int duration) {
				done[0] = path;
			}

			public void onProgress(int progress, String formattedTime) {
			}

			public void onCancelled() {
			}
		});
		// currentFile is read again after the resume as well, because the second part is written
		// to the file the recorder holds at that point.
		Field current = com.melmetec.tchat.audio.AudioRecorder.class.getDeclaredField("currentFile");
		current.setAccessible(true);
		// Two 2000-byte parts, filled with different bytes so that each part can be told apart.
		byte[] first = new byte[2000], second = new byte[2000];
		java.util.Arrays.fill(first, (byte) 'a');
		java.util.Arrays.fill(second, (byte) 'b');
		// record (Robolectric's MediaRecorder writes nothing: the microphone's bytes go into the file), pause, resume, stop
		recorder.toggleRecording();
		try (FileOutputStream out = new FileOutputStream((File) current.get(recorder))) {
			out.write(first);
		}
		recorder.toggleRecording();
		Thread.sleep(1100);
		recorder.toggleRecording();
		try (FileOutputStream out = new FileOutputStream((File) current.get(recorder))) {
			out.write(second);
		}
		Thread.sleep(1100);
		// With true, stopRecording finishes the recording, and onFinished then reports the joined
		// file's path.
		recorder.stopRecording(true);
		// the recording holds both parts, the second without its 6-byte AMR header
		assertEquals(first.length + second.length - 6, new File(done[0]).length());
	}
}
