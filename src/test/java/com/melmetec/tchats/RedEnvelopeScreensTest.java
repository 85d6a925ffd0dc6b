package com.melmetec.tchats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melmetec.tchat.util.AppPreferences;
import com.valtetro.yunkang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Red envelopes: the home screen opens the send form, which checks count and amount before sending. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeScreensTest {

	@Before
	public void setUp() {
		AppPreferences.saveLoginResponse("{\"data\":{\"userId\":7,\"nickName\":\"张三\"}}");
	}

	@Test
	public void sendFormRefusesAZeroCountAndTooSmallShares() throws Exception {
		RedEnvelopeSendActivity home = Robolectric.buildActivity(RedEnvelopeSendActivity.class).setup().get();
		home.findViewById(R.id.general_redenvelope).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(RedEnvelopeSendBranchActivity.class.getName(), next.getComponent().getClassName());

		RedEnvelopeSendBranchActivity form = Robolectric.buildActivity(RedEnvelopeSendBranchActivity.class, next).setup().get();
		form.findViewById(R.id.luck_bt).performClick();
		((EditText) form.findViewById(R.id.red_number_et)).setText("0");
		((EditText) form.findViewById(R.id.red_money_et)).setText("1");
		form.findViewById(R.id.send_redenvelope_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(form.getString(R.string.redenvelope_number_zero), ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.red_number_et)).setText("6");
		((EditText) form.findViewById(R.id.red_money_et)).setText("0.05");
		Thread.sleep(350);
		form.findViewById(R.id.send_redenvelope_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(form.getString(R.string.redenvelope_totalmoney_tosmall), ShadowToast.getTextOfLatestToast());
	}
}
