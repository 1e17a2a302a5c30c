package com.welmerex.xloc.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocationRecord;
import com.welmerex.xloc.db.LocationStore;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.model.LocationTask;
import com.wellavan.base.login.util.LocationTaskHelper;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Job 1 (issue 24): during work hours the location service wakes, takes the place from the
 * location stand-in and posts it to the stand-in's /services/xLocService.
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
		TestSession.login("demo", "admin");
		// the login handler keeps the client check's xloc_url
		AppHelper.saveString(app, "login_xloc_url", server.baseUrl());
		// the splash prepares the location service's folders before a task is saved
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

	/** The server's task 9401, saved the way the main screen saves the client check's xloc_task. */
	private Intent saveTask(String weekId, String start, String end) {
		LocationTask task = new LocationTask();
		task.taskId = "9401";
		task.userId = "3001";
		task.tenantId = "1001";
		task.taskType = "1";
		task.startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		task.endDate = "2099-12-31";
		task.startTime = start;
		task.endTime = end;
		task.weekId = weekId;
		task.interval = "5";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new LocationTaskHelper(activity).startLocation(task, false);
		Intent started = shadowOf(activity).getNextStartedService();
		assertNotNull("the task starts the location service", started);
		assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Runs the main looper until the service stopped itself (or 15 s passed). */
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
		run(saveTask("1111111", "00:00", "24:00"));

		List<JSONObject> stored = server.store().findAll("locations", "task_id", "9401");
		assertEquals(1, stored.size());
		JSONObject point = stored.get(0);
		assertEquals("31.2304", point.getString("latitude"));
		assertEquals("121.4737", point.getString("longitude"));
		assertEquals("9401", point.getString("task_id"));
		assertEquals("3001", point.getString("user_id"));
		assertTrue(point.getString("address").contains("南京东路"));
		// the point is kept only until the server took it
		assertEquals(0, LocationStore.getInstance(app).count());
	}

	@Test
	public void outsideWorkHoursNothingIsLocatedAndTheAlarmWaitsForTheStart() throws Exception {
		// a work day whose window is empty: always outside the hours
		run(saveTask("1111111", "00:00", "00:00"));
		assertTrue(server.store().findAll("locations", "task_id", "9401").isEmpty());
		assertEquals(0, LocationStore.getInstance(app).count());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void aRefusedUploadKeepsThePointForTheNextRun() throws Exception {
		AppHelper.saveString(app, "login_xloc_url", server.baseUrl() + "/nowhere");
		run(saveTask("1111111", "00:00", "24:00"));
		ArrayList<LocationRecord> kept = LocationStore.getInstance(app).queryAll(new LocationRecord());
		assertEquals(1, kept.size());
		assertEquals("31.2304", kept.get(0).latitude);
		assertTrue(server.store().findAll("locations", "task_id", "9401").isEmpty());
	}
}
