/*
 * Robolectric tests check two things: starting the components starts the monitor service and binds
 * the communication service through explicit intents, and two runs of the monitor's keep-alive
 * task send a restart broadcast addressed to its receiver by class. The first test releases the
 * CommunicationManager before calling initComponents, because the components are built only once
 * per process. The second test reaches the private keepAliveTask by reflection and runs it
 * directly, instead of waiting for its schedule.
 */
package com.melmetec.tchat.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melmetec.tchat.management.init.WiInitManagement;
import com.melmetec.tchat.monitor.MonitorService;
import com.melmetec.tchats.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** At the components' start the monitor service is started and the communication service is bound (explicit intents). */
@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {

	@Test
	public void appStartsItsServices() {
		// initComponents below relies on App.appContext, so the Robolectric application must
		// already have run its setup.
		assertTrue(App.appInitialized);
		// the components are built once per process: an earlier test in this JVM may have built them
		CommunicationManager.getInstance().release();
		WiInitManagement.getInstance(App.appContext).initComponents();
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		// Robolectric lists bound services among the started ones
		List<String> started = new ArrayList<String>();
		// Every recorded start intent must name a component, or getComponent() returns null and
		// the loop throws; this also checks that the intents are explicit.
		for (Intent intent : app.getAllStartedServices()) {
			started.add(intent.getComponent().getClassName());
		}
		assertTrue(started.contains(MonitorService.class.getName()));
		assertTrue(started.contains(CommunicationService.class.getName()));
		// Exactly one connection may be bound, so a second bind of the communication service fails
		// here.
		assertEquals(1, app.getBoundServiceConnections().size());
	}

	/** Two keep-alive ticks without an answer send the restart to its receiver by name (a manifest receiver gets no implicit broadcast). */
	@Test
	public void twoMissedKeepAlivesSendTheRestartToItsReceiver() throws Exception {
		MonitorService monitor = Robolectric.setupService(MonitorService.class);
		// The field is private, so setAccessible is needed before reading the Runnable that then
		// runs synchronously on the test thread.
		Field task = MonitorService.class.getDeclaredField("keepAliveTask");
		task.setAccessible(true);
		((Runnable) task.get(monitor)).run();
		((Runnable) task.get(monitor)).run();
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast counts as the restart, so any earlier broadcasts are ignored.
		Intent restart = sent.get(sent.size() - 1);
		assertEquals("RESTARTTCHAT_INTENTACTION", restart.getAction());
		// A component set by class name shows that the broadcast is explicit.
		assertEquals(RestartTchatBroadcastReceiver.class.getName(), restart.getComponent().getClassName());
		// Ends the service that setupService created.
		monitor.onDestroy();
	}
}
