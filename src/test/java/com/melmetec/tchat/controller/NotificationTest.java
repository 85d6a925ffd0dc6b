/*
 * A Robolectric test sends a WiMessage with code 8705 and ret "0" through MessageBus.onEventAsync
 * and expects the NotificationManager to show exactly one notification.
 */
package com.melmetec.tchat.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchats.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pushed office notice that reaches the message bus shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void pushedNoticeIsNotified() {
		// The controller's settings are loaded before the message arrives, so the notification
		// path has its settings.
		NotificationController.loadSettings();
		WiMessage notice = new WiMessage(8705);
		notice.setRet("0");
		MessageBus.getDefault().onEventAsync(notice);
		NotificationManager manager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// The count is read right after onEventAsync returns, with no waiting, so the test needs
		// the notification to be posted by then.
		assertEquals(1, shadowOf(manager).size());
	}
}
