package com.welmerex.xloc.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 4 (issue 24): the keep-alive service, started the way LocTaskReceiver starts it, stays in
 * the foreground with a notification whose shortcuts open the app's screens.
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
		LocTaskReceiver.startAliveService(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(AliveService.class.getName(), started.getComponent().getClassName());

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
