/*
 * Robolectric tests of the one-to-one voice call screen, SingleVoiceActivity, over the SDK call
 * engine that CallTestSupport signs in with VoIP number 8001. The first test opens a call to 8002,
 * reads the status text, toggles mute and loudspeaker and checks their effect on the system
 * AudioManager before hanging up. The second sets the phone's own line off-hook first and expects
 * the screen to show an error code and close.
 */
package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One-to-one voice call: dial, mute, loudspeaker, hang up (SingleVoiceActivity over the SDK's call engine). */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

	@Test
	public void dialMuteLoudspeakerAndHangUp() {
		CallTestSupport.signIn("8001");
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, SingleVoiceActivity.class)
				.putExtra(SingleVoiceActivity.EXTRA_IS_COMING, true)
				.putExtra(SingleVoiceActivity.EXTRA_CALL_NUM, "8002");
		// With EXTRA_IS_COMING true and number 8002, the screen shows the number and, after
		// idling, the other side's ringing status.
		SingleVoiceActivity activity = Robolectric.buildActivity(SingleVoiceActivity.class, intent).setup().get();
		CallTestSupport.idle();
		assertEquals("8002", ((TextView) activity.findViewById(R.id.tv_call_num)).getText().toString());
		assertEquals("对方正在振铃", activity.stateView.getText().toString());

		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Mute and loudspeaker act on the shared AudioManager, so the test reads their state
		// there, not from the buttons.
		activity.findViewById(R.id.bt_silence).performClick();
		activity.findViewById(R.id.bt_loud).performClick();
		assertTrue(audio.isMicrophoneMute());
		assertTrue(audio.isSpeakerphoneOn());
		// A second tap on the mute button turns the microphone back on.
		activity.findViewById(R.id.bt_silence).performClick();
		assertFalse(audio.isMicrophoneMute());

		activity.findViewById(R.id.bt_break).performClick();
		CallTestSupport.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dialWhilePhoneCallOffHookShowsFailureAndCloses() {
		CallTestSupport.signIn("8001");
		Context context = RuntimeEnvironment.getApplication();
		// The call state is set before the screen is built, so its start already sees an active
		// phone call.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		Intent intent = new Intent(context, SingleVoiceActivity.class)
				.putExtra(SingleVoiceActivity.EXTRA_IS_COMING, true)
				.putExtra(SingleVoiceActivity.EXTRA_CALL_NUM, "8002");
		SingleVoiceActivity activity = Robolectric.buildActivity(SingleVoiceActivity.class, intent).setup().get();
		CallTestSupport.idle();
		// The screen reports the engine's 170486 as an unknown error and finishes itself.
		assertEquals("未知异常：170486", activity.stateView.getText().toString());
		assertTrue(activity.isFinishing());
	}
}
