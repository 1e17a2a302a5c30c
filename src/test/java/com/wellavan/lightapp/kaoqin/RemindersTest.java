package com.wellavan.lightapp.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.model.DailyReminderSettings;
import com.wellavan.lightapp.dailyreport.AddReportsTypeListActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The daily-report reminder set for today fires its alarm and shows a
 * notification that opens the new report; the attendance reminder of a check-in time without a
 * punch shows one that opens the punch screen; without the reminder menu nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/** The id of the attendance-reminder menu that NotificationReceiver.isKqtxAuthorized looks for. */
	private static final String KQTX_MENU = "6014697364812946406";
	/** The id of the schedule menu that NotificationReceiver.isScheduleAuthorized looks for. */
	private static final String SCHEDULE_MENU = "7361624903301668276";

	private BackendServer server;
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestSession.start();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.location");
		TestSession.stop();
	}

	/** Logs in (with the reminder menu granted or not) and opens the main screen. */
	private void login(boolean reminderMenu) throws Exception {
		if (reminderMenu) {
			JSONObject office = server.store().find("menus", "id", "g3");
			office.getJSONArray("menu").put(new JSONObject().put("id", KQTX_MENU).put("name", "考勤提醒")
					.put("url", "script:Util.startNewKaoQinManage()").put("icon", ""));
			server.store().save("menus", office);
		}
		TestSession.login("demo", "admin");
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
	}

	/** The alarm's broadcast as the system delivers it to the receiver. */
	private static void fire(Intent alarm) {
		new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
	}

	private Intent checkinAlarm(String time) {
		return new Intent(app, NotificationReceiver.class)
				.setAction(app.getPackageName() + "com.waiqin.lightapp.kaoqin.checkin").putExtra("checkin_time", time);
	}

	@Test
	public void dailyAndAttendanceRemindersShowTheirNotifications() throws Exception {
		login(true);
		DailyReminderSettings daily = DailyReminderSettings.load(app);
		daily.monday = daily.tuesday = daily.wednesday = daily.thursday = daily.friday = true;
		daily.saturday = daily.sunday = true;
		daily.time = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 60000));
		daily.save(app);

		// unlocking the phone sets the day's alarms
		fire(new Intent("android.intent.action.USER_PRESENT"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent dailyAlarm = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent i = shadowOf(alarm.operation).getSavedIntent();
			if (i.getAction().endsWith("com.waiqin.lightapp.daily.checkon")) {
				dailyAlarm = i;
			}
		}
		assertNotNull("the daily-report reminder is set for today", dailyAlarm);
		fire(dailyAlarm);
		Notification shown = shadowOf(notifications).getNotification(1003);
		assertNotNull(shown);
		assertEquals(AddReportsTypeListActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// a check-in time with no punch recorded (a day no test clocks in on)
		fire(checkinAlarm("2020-01-06 09:00:00"));
		Notification checkin = shadowOf(notifications).getNotification(1001);
		assertNotNull(checkin);
		assertEquals(NewKaoQinActy.class.getName(),
				shadowOf(checkin.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void withoutTheReminderMenuTheAttendanceReminderIsDroppedWithItsSettings() throws Exception {
		login(false);
		TiXingSettings settings = TiXingSettings.load(app);
		settings.remindSaturday = true;
		settings.save(app);
		fire(checkinAlarm("2020-01-06 09:00:00"));
		assertNull(shadowOf(notifications).getNotification(1001));
		assertFalse(TiXingSettings.load(app).remindSaturday);
	}

	@Test
	public void scheduleCheckinReminderIsNotShownAfterThePunch() throws Exception {
		JSONObject office = server.store().find("menus", "id", "g3");
		office.getJSONArray("menu").put(new JSONObject().put("id", SCHEDULE_MENU).put("name", "排班")
				.put("url", "script:Util.startScheduleKaoQinManage()").put("icon", ""));
		server.store().save("menus", office);
		TestSession.login("demo", "admin");
		LoginMainActivity main = TestSession.openMain();
		// today's 早班 (08:00) signed in on the schedule screen from its menu, at the head office
		System.setProperty("standin.location", "39.9087,116.4597,30," + AttendanceJobsTest.HEAD_OFFICE);
		Screens.openMenu(main, "排班");
		final NewScheduleDakaActy shift = Screens.open(NewScheduleDakaActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shift.findViewById(R.id.id_newkaoqin_lay_opt_qiandao).isShown();
			}
		}));
		Screens.tap(shift.findViewById(R.id.id_newkaoqin_lay_opt_qiandao));
		final View submit = shift.findViewById(R.id.id_newkaoqin_daka_submit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isShown();
			}
		}));
		Screens.tap(submit);
		assertEquals(shift.getString(R.string.kaoqin_submit_location_data), Screens.waitForToast());
		// the reminder of that shift's check-in time
		fire(new Intent(app, NotificationReceiver.class)
				.setAction(app.getPackageName() + "com.waiqin.lightapp.kaoqin.schedule.checkin")
				.putExtra("checkin_time", AttendanceJobsTest.today() + " 08:00:00"));
		assertNull(shadowOf(notifications).getNotification(1001));
	}
}
