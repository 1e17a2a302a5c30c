package com.welmerex.xloc.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.LoginSplashActivity;
import com.wellavan.base.login.OpenInterfaceActivity;
import com.wellavan.base.login.TestSession;
import com.welmerex.wellavan.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The keep-alive service, started by the alarm the app sets when the phone has
 * started, stays in the foreground with a notification whose shortcuts open the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AliveServiceTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSession.start();
	}

	@After
	public void tearDown() {
		TestSession.stop();
	}

	@Test
	public void theNotificationsMessageShortcutOpensTheApp() throws Exception {
		// the phone has started: the app's receiver sets the alarm that starts its services
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull("the start waits for an alarm", alarm);
		// the alarm goes off
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Intent started = null;
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			if (AliveService.class.getName().equals(i.getComponent().getClassName())) {
				started = i;
			}
		}
		assertNotNull("the alarm starts the keep-alive service", started);

		ServiceController<AliveService> alive = Robolectric.buildService(AliveService.class, started).create();
		AliveService service = alive.get();
		Notification shown = shadowOf(service).getLastForegroundNotification();
		assertNotNull("the service runs in the foreground", shown);
		View content = shown.contentView.apply(app, new FrameLayout(app));
		assertTrue(content.findViewById(R.id.alive_notification_message).performClick());

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull("the shortcut opens a screen", opened);
		assertEquals(OpenInterfaceActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("alivemessage", false));

		// the app is not running: the shortcut goes through the splash screen, keeping its flag
		ExmobiApp.loggedIn = false;
		Robolectric.buildActivity(OpenInterfaceActivity.class, opened).create();
		ShadowLooper.idleMainLooper();
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertNotNull(splash);
		assertEquals(LoginSplashActivity.class.getName(), splash.getComponent().getClassName());
		assertTrue(splash.getBooleanExtra("alivemessage", false));
		assertFalse(splash.getBooleanExtra("alivekaoqin", false));

		alive.destroy();
		assertTrue("the notification goes with the service", shadowOf(service).isForegroundStopped());
	}
}
