package com.welmerex.xloc.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocationRecord;
import com.welmerex.xloc.db.LocationStore;
import com.wellavan.base.login.TestSession;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Location reporting: the main screen takes the user's task
 * (seeded xloc_tasks 9401 of admin) from the server and starts the location service; during work
 * hours the service takes the place from the location stand-in and posts it to the stand-in's
 * /services/xLocService.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {

	private BackendServer server;
	private Application app;
	private ServiceController<LocalService> service;
	private static final String[] FOLDERS = { "filesDir", "externalDir", "appRootDir" };
	private final Object[] folders = new Object[FOLDERS.length];

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the folders the process worked out once are this test's own while it runs (FileUtil reads
		// the config under them); the other tests get theirs back afterwards, as paths fixed at
		// class load in other classes were made from them
		for (int i = 0; i < FOLDERS.length; i++) {
			Field dir = GlobalSettings.class.getDeclaredField(FOLDERS[i]);
			dir.setAccessible(true);
			folders[i] = dir.get(GlobalSettings.getInstance());
			dir.set(GlobalSettings.getInstance(), null);
		}
		TestSession.clear(ConfigManager.class, "instance", null);
		server = TestSession.start();
		// the splash prepares the location service's folders at the app's start
		ConfigManager.getInstance().init(app);
		LocationClient.setMockLocation(31.2304, 121.4737, 25f, "上海市黄浦区南京东路");
		// the store is a process-wide singleton: each test opens it on its own application
		TestSession.clear(LocationStore.class, "instance", null);
	}

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			service.destroy();
		}
		LocationClient.clearMockLocation();
		TestSession.stop();
		for (int i = 0; i < FOLDERS.length; i++) {
			Field dir = GlobalSettings.class.getDeclaredField(FOLDERS[i]);
			dir.setAccessible(true);
			dir.set(GlobalSettings.getInstance(), folders[i]);
		}
		TestSession.clear(ConfigManager.class, "instance", null);
	}

	/** The company sets admin's task to these hours on these week days (Monday first). */
	private void taskHours(String weekId, String start, String end) throws Exception {
		JSONObject task = server.store().find("xloc_tasks", "id", "9401");
		server.store().save("xloc_tasks", task.put("week_id", weekId).put("start_time", start).put("end_time", end));
	}

	/**
	 * Logs admin in and opens the main screen; returns the location service's start once the
	 * screen has the task from the server.
	 */
	private Intent mainScreenStartsTheService() throws Exception {
		TestSession.login("demo", "admin");
		TestSession.openMain();
		final Intent[] started = new Intent[1];
		assertTrue("the main screen starts the location service with the task", com.wellavan.base.login.Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
					if (LocalService.class.getName().equals(i.getComponent().getClassName())
							&& "9401".equals(ConfigManager.getConfig() == null ? null : ConfigManager.getConfig().taskId)) {
						started[0] = i;
					}
				}
				return started[0] != null;
			}
		}));
		return started[0];
	}

	/** The system runs the started service; the main looper runs until it stopped itself (or 15 s). */
	private void run(Intent start) throws Exception {
		service = Robolectric.buildService(LocalService.class, start).create().startCommand(0, 1);
		long until = System.currentTimeMillis() + 15000;
		while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < until) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("the service stops itself when its run is over", shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void inWorkHoursTheFixIsPostedToXlocService() throws Exception {
		taskHours("1111111", "00:00", "24:00");
		run(mainScreenStartsTheService());

		List<JSONObject> stored = server.store().findAll("locations", "task_id", "9401");
		assertEquals(1, stored.size());
		JSONObject point = stored.get(0);
		assertEquals("31.2304", point.getString("latitude"));
		assertEquals("121.4737", point.getString("longitude"));
		assertEquals("3001", point.getString("user_id"));
		assertTrue(point.getString("address").contains("南京东路"));
		// the point is kept only until the server took it
		assertEquals(0, LocationStore.getInstance(app).count());
	}

	@Test
	public void outsideWorkHoursNothingIsLocatedAndTheAlarmWaitsForTheStart() throws Exception {
		// a work day whose window is empty: always outside the hours
		taskHours("1111111", "00:00", "00:00");
		run(mainScreenStartsTheService());
		assertTrue(server.store().findAll("locations", "task_id", "9401").isEmpty());
		assertEquals(0, LocationStore.getInstance(app).count());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void aPointTheServerDidNotTakeIsKeptForTheNextRun() throws Exception {
		taskHours("1111111", "00:00", "24:00");
		Intent start = mainScreenStartsTheService();
		// the connection to the server is lost before the service posts
		server.stop();
		run(start);
		ArrayList<LocationRecord> kept = LocationStore.getInstance(app).queryAll(new LocationRecord());
		assertEquals(1, kept.size());
		assertEquals("31.2304", kept.get(0).latitude);
		assertNotNull(kept.get(0).longitude);
	}
}
