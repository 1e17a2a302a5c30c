package com.wellavan.lightapp.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.attendance.AttendanceDbManager;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.script.ScriptExecutor;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kaoqin.data.AttendanceApi;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;
import com.wellavan.lightapp.kaoqin.response.CopyToMeListResponse;
import com.wellavan.lightapp.kaoqin.response.CopyToMeRequest;
import com.wellavan.lightapp.kaoqin.response.MyApplyDataRequest;
import com.wellavan.lightapp.kaoqin.response.MyApplyListResponse;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.MyApprovalRequest;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Issue 13, one test a job, each from its menu entry (ScriptExecutor) behind the login of "admin"
 * of "demo" (张伟), against the backend stand-in's seed: the rule 09:00–18:00 at 公司总部
 * (39.9087,116.4597, 500 m), the shift 早班, the flexible-post kinds 上岗/离岗, the applications
 * 9981 (李娜's leave, waiting for 张伟), 9982 (王强's trip, copied to 张伟) and 9983 (张伟's overtime).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

	private BackendServer server;
	private Context app;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		app = RuntimeEnvironment.getApplication();
		ExmobiApp.activities.clear();
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stop() {
		TestSession.stop();
	}

	/** Job 1: sign in at the head office; the server keeps the punch and the day's record shows it. */
	@Test
	public void clockInAtThePlace() throws Exception {
		final NewKaoQinActy kq = openPunchScreen();
		assertEquals("公司总部", kq.kqData.points.get(0).name);

		NewKaoQinActy.clickedIndex = 0;
		kq.rgType = 1;
		kq.new KaoqinLocationCallback().onLocationSuccess(here());
		Screens.settle();
		kq.findViewById(R.id.id_newkaoqin_daka_submit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.getString(R.string.kaoqin_submit_location_data).equals(Screens.toastText());
			}
		}));
		JSONObject day = server.store().find("kq_days", "user_id", "3001");
		assertEquals(now().substring(0, 10), day.getString("date"));
		assertEquals("北京市朝阳区建国路88号", day.getString("f_on_addr"));
		assertEquals("北京市朝阳区建国路88号", day.getString("f_on_lc_addr"));

		// opened again, the day's record carries the sign-in
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		final NewKaoQinActy again = openPunchScreen();
		assertEquals(day.getString("f_on_rg"), again.wqList.get(0).fOnRg);
	}

	/** Job 2: a flexible-post 上岗 at the head office, then a scheduled 早班 sign-in. */
	@Test
	public void flexibleAndScheduledClockIn() throws Exception {
		final NewTGangKaoQinActivity tg = Robolectric.buildActivity(NewTGangKaoQinActivity.class, menu("startTanXingKaoQin")).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				tg.findViewById(R.id.id_tuogang_tv_opt_qiandao).performClick();
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		}));
		Intent open = Screens.waitForStart();
		assertEquals(NewTGangDakaActivity.class.getName(), open.getComponent().getClassName());
		NewTGangDakaActivity daka = Robolectric.buildActivity(NewTGangDakaActivity.class, open).setup().get();
		daka.location = here();
		daka.findViewById(R.id.id_dakatype_tv_item0).performClick();
		daka.findViewById(R.id.wq_kaoqin_right).performClick();
		assertEquals(app.getString(R.string.kaoqin_success), Screens.waitForToast());
		JSONObject punch = server.store().find("kq_free_punches", "user_id", "3001");
		assertEquals("上岗", punch.getString("att_type_name"));
		assertEquals("9941", punch.getString("point_id"));
		assertEquals("0", punch.getString("att_status"));

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		final NewScheduleDakaActy shift = Robolectric.buildActivity(NewScheduleDakaActy.class, menu("startScheduleKaoQinManage")).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shift.attendanceInfo != null && shift.attendanceInfo.items.size() == 1;
			}
		}));
		assertEquals("早班", shift.attendanceInfo.items.get(0).name);
		NewScheduleDakaActy.selectedPosition = 0;
		shift.signType = 1;
		shift.locationInfo = here();
		shift.findViewById(R.id.id_newkaoqin_daka_submit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				JSONObject d = server.store().find("kq_shift_days", "user_id", "3001");
				return d != null && d.optString("f_on_rg").length() > 0;
			}
		}));
		assertEquals("9961", server.store().find("kq_shift_days", "user_id", "3001").getString("schedule_id"));
	}

	/** Job 3: a leave from the approval page of the punch screen, stored waiting for 张伟. */
	@Test
	public void applyForLeave() throws Exception {
		final NewKaoQinApplyActy apply = openLeaveForm();
		((SingleTextView_vertical) apply.fieldViews.get(0)).setValue("2026-12-21 09:00");
		((SingleTextView_vertical) apply.fieldViews.get(1)).setValue("2026-12-21 18:00");
		((MultilineTextView_Vertical) apply.fieldViews.get(2)).setValue("回老家办事");
		apply.findViewById(R.id.btb_btn_right).performClick();
		assertEquals(app.getString(R.string.operation_success), Screens.waitForToast());
		JSONObject saved = null;
		for (JSONObject a : server.store().findAll("kq_applies", "user_id", "3001")) {
			saved = "1002".equals(a.optString("form_id")) ? a : saved;
		}
		assertEquals("1", saved.getString("type"));
		assertEquals("回老家办事", saved.getJSONObject("form_data").getString("reason"));
		assertEquals("0", saved.getString("mission_status"));
		assertEquals("3001", saved.getString("approver_id"));
	}

	/**
	 * Job 4: the application waiting for 张伟 opens from the menu function startNewKaoQinApplyDetail
	 * and is approved through its 同意 button; the lists the three list screens load (my
	 * applications, those to approve, those copied to me) come through their own requests.
	 * (The list screens themselves can't open yet: their layout has no fragment container.)
	 */
	@Test
	public void applicationsAndApproval() throws Exception {
		assertEquals("9981", approvals("0").get(0).id);

		ScriptExecutor.executeScript(app, "Util.startNewKaoQinApplyDetail('2','9981','1002')", null);
		final NewKaoQinApplyActy detail = Robolectric.buildActivity(NewKaoQinApplyActy.class, Screens.waitForStart()).setup().get();
		final LinearLayout buttons = (LinearLayout) detail.findViewById(R.id.wna_ll_bottom_btn);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return buttons.getChildCount() == 2;
			}
		}));
		assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("家中有事"));
		buttons.getChildAt(0).performClick();
		Intent check = shadowOf(detail).getNextStartedActivityForResult().intent;
		NewKaoQinApplyCheckActy approve = Robolectric.buildActivity(NewKaoQinApplyCheckActy.class, check).setup().get();
		approve.opinionEdit.setText("同意，注意安全");
		approve.submitButton.performClick();
		assertEquals(app.getString(R.string.save_success), Screens.waitForToast());
		JSONObject decided = server.store().find("kq_applies", "id", "9981");
		assertEquals("1", decided.getString("mission_status"));
		assertEquals("同意，注意安全", decided.getJSONArray("logs").getJSONObject(0).getString("comment"));
		assertEquals(0, approvals("0").size());
		assertEquals("1", approvals("1").get(0).missionStatus);

		String token = LoginConfig.getInstance().getToken(app);
		MyApplyListResponse mine = (MyApplyListResponse) AttendanceApi.execute(new MyApplyDataRequest(token, conditions()), false);
		assertEquals(1, mine.getRecords().size());
		assertEquals("月底盘点", mine.getRecords().get(0).reason);
		CopyToMeListResponse copied = (CopyToMeListResponse) AttendanceApi.execute(new CopyToMeRequest(token, conditions()), false);
		assertEquals(1, copied.copyToRecords.size());
		assertEquals("9982", copied.copyToRecords.get(0).id);
	}

	/** The approvals the check screen's "all" tab asks for, waiting ("0") or done ("1"). */
	private List<CopytoItem> approvals(String status) throws Exception {
		HashMap<String, String> params = conditions();
		params.put("conditions.status", status);
		String token = LoginConfig.getInstance().getToken(app);
		return ((MyApprovalListResponse) AttendanceApi.execute(new MyApprovalRequest(token, params), false)).approvals;
	}

	/** The first page, as the list tabs load it on opening. */
	private static HashMap<String, String> conditions() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("conditions.startDate", "");
		params.put("conditions.endDate", "");
		params.put("conditions.reason", "");
		params.put("conditions.missStatus", "");
		params.put("conditions.type", "");
		params.put("conditions.createTime", "");
		params.put("conditions.dataType", "after");
		return params;
	}

	/** Job 5: the rule's times become today's reminders and alarms; the month's schedule lists 早班. */
	@Test
	public void remindersAndMonth() throws Exception {
		JSONObject rule = server.store().find("kq_rules", "id", "9951");
		rule.put("first_off_time", "23:59:00");
		server.store().save("kq_rules", rule);
		// the reminder settings screen's choice: every day of the week
		TiXingSettings settings = TiXingSettings.load(app);
		settings.remindSaturday = true;
		settings.remindSunday = true;
		settings.save(app);

		openPunchScreen();
		final String offTime = now().substring(0, 10) + " 23:59:00";
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AttendanceDbManager.getInstance(app).queryByTxTime(offTime) != null;
			}
		}));
		new NotificationReceiver().onReceive(app, new Intent("android.intent.action.USER_PRESENT"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm found = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (offTime.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("checkout_time"))) {
				found = alarm;
			}
		}
		assertNotNull(found);
		Date off = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(offTime);
		assertEquals(off.getTime() + settings.getCheckOutTypeMinutes() * 60 * 1000L, found.getTriggerAtMs());

		final NewScheduleListActy month = Robolectric.buildActivity(NewScheduleListActy.class,
				new Intent(app, NewScheduleListActy.class)).setup().get();
		final int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return month.scheduleMap != null && month.scheduleMap.size() == days;
			}
		}));
		assertEquals("早班", month.scheduleMap.get(now().substring(0, 10)).steps.get(0).approver);
	}

	/** The punch screen from its menu entry, once the rule has loaded. */
	private NewKaoQinActy openPunchScreen() throws Exception {
		Intent start = menu("startNewKaoQinManage");
		assertEquals(NewKaoQinActy.class.getName(), start.getComponent().getClassName());
		final NewKaoQinActy kq = Robolectric.buildActivity(NewKaoQinActy.class, start).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return kq.kqData != null && kq.findViewById(R.id.wq_kqov) != null;
			}
		}));
		return kq;
	}

	/** The leave form from the punch screen's approval page, once its fields have loaded. */
	NewKaoQinApplyActy openLeaveForm() throws Exception {
		NewKaoQinActy kq = openPunchScreen();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		kq.findViewById(R.id.wq_kqov).findViewById(R.id.id_newkaoqin_lay_qingjia).performClick();
		Intent open = shadowOf(kq).getNextStartedActivityForResult().intent;
		assertEquals("1002", open.getStringExtra("form_id"));
		final NewKaoQinApplyActy apply = Robolectric.buildActivity(NewKaoQinApplyActy.class, open).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apply.fieldViews.size() == 3;
			}
		}));
		return apply;
	}

	private Intent menu(String function) throws Exception {
		ScriptExecutor.executeScript(app, "Util." + function + "()", null);
		Intent start = Screens.waitForStart();
		assertNotNull(function + " started nothing", start);
		return start;
	}

	/** The place of the head office, located now. */
	static LocationInfo here() {
		LocationInfo info = new LocationInfo();
		info.setLatitude(39.9087);
		info.setLongitude(116.4597);
		info.setLocType(3);
		info.setRadius(30);
		info.setAddress("北京市朝阳区建国路88号");
		info.setLocTime(now());
		return info;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
