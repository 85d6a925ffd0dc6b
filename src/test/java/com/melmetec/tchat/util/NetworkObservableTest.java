/*
 * Clears the NetworkObservable singleton, registers an observer, and sends a connectivity
 * broadcast through the app context. It then checks that the observer was handed a Bundle carrying
 * the network status key.
 */
package com.melmetec.tchat.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.melmetec.tchats.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;

/** Screens that watch the network hear about a connectivity change. */
@RunWith(RobolectricTestRunner.class)
public class NetworkObservableTest {

	@Test
	public void observersHearConnectivityChanges() throws Exception {
		// an earlier test's app may hold the observable, with its receiver on that app
		Field instance = NetworkObservable.class.getDeclaredField("instance");
		// setAccessible lets the test write the static field whatever its visibility; clearing it
		// makes getInstance build a fresh observable inside this test's app.
		instance.setAccessible(true);
		instance.set(null, null);
		final Bundle[] seen = new Bundle[1];
		NetworkObservable.getInstance().register(new Observer() {
			@Override
			public void update(Observable o, Object data) {
				seen[0] = (Bundle) data;
			}
		});
		App.appContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered through the main looper, so it must be idled first; otherwise
		// seen[0] is still null and the assert throws a NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(seen[0].containsKey(NetworkObservable.NETWORK_STATUS));
	}
}
