package com.wellavan.lightapp.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.calendar.logic.calendars.CalendarDataManager;
import com.wellavan.base.calendar.model.CalendarDay;
import com.wellavan.base.calendar.views.MonthView;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.kaoqin.adapter.ScheduleListAdapter;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;
import com.wellavan.lightapp.kaoqin.entity.CheckDetail;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The punch jobs, each from its menu on the main screen behind the login of "admin" of "demo"
 * (张伟), the phone located at the seed's head office 公司总部 (39.9087,116.4597, 500 m) by the
 * location stand-in: clock in by the rule (考勤), a flexible-post 上岗 (弹性考勤) and a scheduled
 * 早班 sign-in (排班考勤).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceJobsTest {

	static final String HEAD_OFFICE = "北京市朝阳区建国路88号";

	private BackendServer server;
	private LoginMainActivity main;

	@Before
	public void login() throws Exception {
		server = TestSession.start();
		TestSession.login("demo", "admin");
		main = TestSession.openMain();
		// the phone's fix, for both location sources the screens use
		System.setProperty("standin.location", "39.9087,116.4597,30," + HEAD_OFFICE);
	}

	@After
	public void stop() {
		System.clearProperty("standin.location");
		TestSession.stop();
	}

	/** Sign in and out at the head office; the server keeps the punches and the day shows them, also when opened again. */
	@Test
	public void clockInAtThePlace() throws Exception {
		final NewKaoQinActy kq = openPunchScreen(main);
		Screens.savePng(kq, new File("target/screens/kaoqin_main.png"));
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_lay_opt_qiandao));
		final View submit = kq.findViewById(R.id.id_newkaoqin_daka_submit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isShown();
			}
		}));
		Screens.savePng(kq, new File("target/screens/kaoqin_located.png"));
		assertTrue(Screens.texts(kq.findViewById(R.id.id_newkaoqin_flay_pop)).contains(HEAD_OFFICE));
		Screens.tap(submit);
		assertEquals(kq.getString(R.string.kaoqin_submit_location_data), Screens.waitForToast());
		JSONObject day = server.store().find("kq_days", "user_id", "3001");
		assertEquals(today(), day.getString("date"));
		assertEquals(HEAD_OFFICE, day.getString("f_on_addr"));
		assertEquals("北京市朝阳区建国路88号", day.getString("f_on_lc_addr"));
		String signed = day.getString("f_on_rg").substring(11, 16) + "\n" + kq.getString(R.string.kaoqin_has_sign);
		assertFalse(kq.findViewById(R.id.id_newkaoqin_flay_pop).isShown());
		Screens.savePng(kq, new File("target/screens/kaoqin_signed.png"));
		assertTrue(Screens.texts(kq.getWindow().getDecorView()).toString(),
				Screens.texts(kq.getWindow().getDecorView()).contains(signed));

		// then the sign-out, stored in the same day and shown beside the sign-in
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_lay_opt_qiantui));
		// it asks first
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains(kq.getString(R.string.kaoqin_if_signout)));
		Screens.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kq.getString(R.string.confirm)));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isShown();
			}
		}));
		Screens.tap(submit);
		assertEquals(kq.getString(R.string.kaoqin_submit_location_data), Screens.waitForToast());
		day = server.store().find("kq_days", "user_id", "3001");
		assertEquals(HEAD_OFFICE, day.getString("f_off_addr"));
		Screens.savePng(kq, new File("target/screens/kaoqin_signed_out.png"));
		List<String> shown = Screens.texts(kq.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains(signed));
		assertTrue(shown.toString(), shown.contains(day.getString("f_off_rg").substring(11, 16) + "\n" + kq.getString(R.string.kaoqin_has_signout)));

		// the month's punch records list it
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_dakaopt));
		final NewKaoqinDakaListActy records = Screens.open(NewKaoqinDakaListActy.class);
		final String time = day.getString("f_on_rg").substring(11);
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(records.getWindow().getDecorView()).contains(time);
			}
		});
		Screens.savePng(records, new File("target/screens/kaoqin_records.png"));
		assertTrue(Screens.texts(records.getWindow().getDecorView()).toString(), Screens.texts(records.getWindow().getDecorView()).contains(time));
		// the day's row, tapped on its date line, opens its punches on the map
		Screens.tap(records.findViewById(R.id.wndin_tv_time));
		NewKaoQinDakaLocationActivity where = Screens.open(NewKaoQinDakaLocationActivity.class);
		Screens.savePng(where, new File("target/screens/kaoqin_record_location.png"));
		// its first page is the sign-in, with the punch's time
		assertTrue(Screens.texts(where.getWindow().getDecorView()).toString(), Screens.texts(where.getWindow().getDecorView()).contains(time));

		// opened again, the day's record shows the sign-in
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_back));
		NewKaoQinActy again = openPunchScreen(main);
		assertTrue(Screens.texts(again.getWindow().getDecorView()).toString(),
				Screens.texts(again.getWindow().getDecorView()).contains(signed));
	}

	/** A point set up without a deviation (no range): the sign-in there is sent and stored as within it. */
	@Test
	public void clockInAtAPlaceWithoutARange() throws Exception {
		JSONObject point = server.store().find("kq_points", "id", "9941");
		point.put("deviation", "");
		server.store().save("kq_points", point);
		final NewKaoQinActy kq = openPunchScreen(main);
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_lay_opt_qiandao));
		final View submit = kq.findViewById(R.id.id_newkaoqin_daka_submit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isShown();
			}
		}));
		Screens.tap(submit);
		assertEquals(kq.getString(R.string.kaoqin_submit_location_data), Screens.waitForToast());
		JSONObject day = server.store().find("kq_days", "user_id", "3001");
		assertEquals(today(), day.getString("date"));
		assertEquals(HEAD_OFFICE, day.getString("f_on_addr"));
		assertEquals("0", day.getString("f_on_lc_status"));
	}

	/** A rule whose punch times are not set yet: the punch screen opens on its list of the day, empty. */
	@Test
	public void ruleWithoutPunchTimes() throws Exception {
		JSONObject rule = server.store().find("kq_rules", "id", "9951");
		rule.put("first_on_time", "").put("first_off_time", "");
		server.store().save("kq_rules", rule);
		Screens.openMenu(main, "考勤");
		final NewKaoQinActy kq = Screens.open(NewKaoQinActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return kq.findViewById(R.id.id_newkaoqin_relay_scheduling).isShown();
			}
		}));
		assertFalse(kq.isFinishing());
	}

	/** A flexible-post 上岗 at the head office, stored with the point and listed in the punch records. */
	@Test
	public void flexiblePostClockIn() throws Exception {
		Screens.openMenu(main, "弹性考勤");
		NewTGangKaoQinActivity tg = Screens.open(NewTGangKaoQinActivity.class);
		Screens.savePng(tg, new File("target/screens/tgang_main.png"));
		NewTGangDakaActivity daka = tapUntilOpened(tg.findViewById(R.id.id_tuogang_tv_opt_qiandao), NewTGangDakaActivity.class);
		final TextView address = (TextView) daka.findViewById(R.id.id_newtgang_loc_address);
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return address.getText().length() > 0 && !address.getText().toString().startsWith("正在");
			}
		});
		Screens.savePng(daka, new File("target/screens/tgang_daka0.png"));
		assertTrue(address.getText().toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HEAD_OFFICE.equals(address.getText().toString());
			}
		}));
		Screens.tap(daka.findViewById(R.id.id_dakatype_tv_item0));
		Screens.savePng(daka, new File("target/screens/tgang_daka.png"));
		assertEquals("上岗", ((TextView) daka.findViewById(R.id.id_dakatype_tv_item0)).getText().toString());
		Screens.tap(daka.findViewById(R.id.wq_kaoqin_right));
		assertEquals(daka.getString(R.string.kaoqin_success), Screens.waitForToast());
		assertTrue(daka.isFinishing());
		JSONObject punch = server.store().find("kq_free_punches", "user_id", "3001");
		assertEquals("上岗", punch.getString("att_type_name"));
		assertEquals("9941", punch.getString("point_id"));
		assertEquals("0", punch.getString("att_status"));
		assertEquals(HEAD_OFFICE, punch.getString("att_location_a"));

		Screens.tap(tg.findViewById(R.id.id_newkaoqin_dakaopt));
		final Activity records = Screens.open(NewTGangDakaListActivity.class);
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(records.getWindow().getDecorView()).contains("上岗");
			}
		});
		Screens.savePng(records, new File("target/screens/tgang_records.png"));
		assertTrue(Screens.texts(records.getWindow().getDecorView()).toString(), Screens.texts(records.getWindow().getDecorView()).contains("上岗"));
		assertTrue(Screens.texts(records.getWindow().getDecorView()).toString(),
				Screens.texts(records.getWindow().getDecorView()).contains(punch.getString("att_time")));
		// the punch's row opens it on the map
		Screens.tap(records.findViewById(R.id.newtgang_id_dakalistitem_rlay));
		NewTGangDakaLocationActivity where = Screens.open(NewTGangDakaLocationActivity.class);
		Screens.savePng(where, new File("target/screens/tgang_record_location.png"));
	}

	/** A flexible-post submit before a type is picked only asks for the type; once picked, the 上岗 goes through. */
	@Test
	public void flexiblePostSubmitAfterTheTypeIsPicked() throws Exception {
		Screens.openMenu(main, "弹性考勤");
		NewTGangKaoQinActivity tg = Screens.open(NewTGangKaoQinActivity.class);
		NewTGangDakaActivity daka = tapUntilOpened(tg.findViewById(R.id.id_tuogang_tv_opt_qiandao), NewTGangDakaActivity.class);
		final TextView address = (TextView) daka.findViewById(R.id.id_newtgang_loc_address);
		assertTrue(address.getText().toString(), Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HEAD_OFFICE.equals(address.getText().toString());
			}
		}));
		Screens.tap(daka.findViewById(R.id.wq_kaoqin_right));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains(daka.getString(R.string.kaoqin_select_daka_type) + "！"));
		Screens.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), daka.getString(R.string.confirm)));
		Screens.tap(daka.findViewById(R.id.id_dakatype_tv_item0));
		Screens.tap(daka.findViewById(R.id.wq_kaoqin_right));
		assertEquals(daka.getString(R.string.kaoqin_success), Screens.waitForToast());
		assertEquals("上岗", server.store().find("kq_free_punches", "user_id", "3001").getString("att_type_name"));
	}

	/** The 早班 sign-in on the schedule screen: stored for the shift, the panel closed and the day showing it. */
	@Test
	public void scheduledClockIn() throws Exception {
		Screens.openMenu(main, "排班考勤");
		final NewScheduleDakaActy shift = Screens.open(NewScheduleDakaActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shift.findViewById(R.id.id_newkaoqin_lay_opt_qiandao).isShown();
			}
		}));
		Screens.savePng(shift, new File("target/screens/schedule_main.png"));
		assertTrue(Screens.texts(shift.getWindow().getDecorView()).toString(),
				Screens.texts(shift.getWindow().getDecorView()).contains("早班\n08:00"));
		Screens.tap(shift.findViewById(R.id.id_newkaoqin_lay_opt_qiandao));
		final View submit = shift.findViewById(R.id.id_newkaoqin_daka_submit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isShown();
			}
		}));
		Screens.savePng(shift, new File("target/screens/schedule_located.png"));
		Screens.tap(submit);
		assertEquals(shift.getString(R.string.kaoqin_submit_location_data), Screens.waitForToast());
		JSONObject day = server.store().find("kq_shift_days", "user_id", "3001");
		assertEquals("9961", day.getString("schedule_id"));
		assertEquals(HEAD_OFFICE, day.getString("f_on_addr"));
		assertFalse(shift.findViewById(R.id.id_newkaoqin_flay_pop).isShown());
		Screens.savePng(shift, new File("target/screens/schedule_signed.png"));
		assertTrue(Screens.texts(shift.getWindow().getDecorView()).toString(), Screens.texts(shift.getWindow().getDecorView())
				.contains(day.getString("f_on_rg").substring(11, 16) + "\n" + shift.getString(R.string.kaoqin_has_sign)));

		// the shift's punch records list it; the sign-out's pencil opens the note window
		Screens.tap(shift.findViewById(R.id.id_newkaoqin_dakaopt));
		NewScheduleDakaListActy records = Screens.open(NewScheduleDakaListActy.class);
		AbsListView days = shownList(records);
		Screens.savePng(records, new File("target/screens/schedule_records.png"));
		View shiftRow = days.getChildAt(rowOf(days, day.getString("f_on_rg").substring(11)) - days.getFirstVisiblePosition());
		Screens.tap(shiftRow.findViewById(R.id.newkaoqin_id_dakalistitem_img_qiantuiexplain));
		PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.savePng(note.getContentView().getRootView(), new File("target/screens/schedule_records_note.png"));
		// a note of spaces only is refused by the server: the list says so, nothing is stored
		Screens.type(note.getContentView().findViewById(R.id.id_newkaoqin_et_explain), "  ");
		ShadowToast.reset();
		Screens.tap(note.getContentView().findViewById(R.id.id_newkaoqin_btn_ok));
		assertTrue(String.valueOf(Screens.toastText()), String.valueOf(Screens.waitForToast()).startsWith(records.getString(R.string.kaoqin_submit_supplydata_fail)));
		assertEquals("", server.store().find("kq_shift_days", "user_id", "3001").optString("f_off_remarks"));
	}

	/**
	 * Yesterday's missing sign-out, given a note from the punch records: a note of spaces only is refused and the
	 * list says so; a real note is stored on that day, and the records show it as explained.
	 */
	@Test
	public void noteOnThePunchRecords() throws Exception {
		String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		server.store().save("kq_days", new JSONObject().put("user_id", "3001").put("date", yesterday)
				.put("f_on_rg", yesterday + " 08:55:00").put("f_on_addr", HEAD_OFFICE));
		NewKaoQinActy kq = openPunchScreen(main);
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_dakaopt));
		NewKaoqinDakaListActy records = Screens.open(NewKaoqinDakaListActy.class);
		AbsListView days = shownList(records);
		Screens.tap(days.getChildAt(rowOf(days, "08:55:00") - days.getFirstVisiblePosition()).findViewById(R.id.newkaoqin_id_dakalistitem_img_qiantuiexplain));
		View note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.type(note.findViewById(R.id.id_newkaoqin_et_explain), "  ");
		ShadowToast.reset();
		Screens.tap(note.findViewById(R.id.id_newkaoqin_btn_ok));
		assertEquals(records.getString(R.string.kaoqin_submit_supplydata_fail) + "，" + records.getString(R.string.reason) + ":补充说明不能为空", Screens.waitForToast());
		Screens.savePng(records, new File("target/screens/kaoqin_records_note_refused.png"));
		assertEquals("", server.store().find("kq_days", "date", yesterday).optString("f_off_remarks"));

		Screens.tap(days.getChildAt(rowOf(days, "08:55:00") - days.getFirstVisiblePosition()).findViewById(R.id.newkaoqin_id_dakalistitem_img_qiantuiexplain));
		note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.type(note.findViewById(R.id.id_newkaoqin_et_explain), "路上堵车");
		Screens.tap(note.findViewById(R.id.id_newkaoqin_btn_ok));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "路上堵车".equals(server.store().find("kq_days", "date", yesterday).optString("f_off_remarks"));
			}
		}));
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_dakaopt));
		records = Screens.open(NewKaoqinDakaListActy.class);
		days = shownList(records);
		View row = days.getChildAt(rowOf(days, "08:55:00") - days.getFirstVisiblePosition());
		Screens.savePng(records, new File("target/screens/kaoqin_records_noted.png"));
		assertTrue(row.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiantuihasexplain).isShown());
		assertFalse(row.findViewById(R.id.newkaoqin_id_dakalistitem_img_qiantuiexplain).isShown());
	}

	/** 李娜's leave from the approval page of the punch screen, stored waiting for her manager 张伟. */
	@Test
	public void applyForLeave() throws Exception {
		TestSession.login("demo", "lina");
		main = TestSession.openMain();
		final NewKaoQinApplyActy apply = openForm(openPunchScreen(main), R.id.id_newkaoqin_lay_qingjia);
		Screens.savePng(apply, new File("target/screens/apply_leave.png"));
		assertTrue(Screens.texts(apply.getWindow().getDecorView()).toString(), Screens.texts(apply.getWindow().getDecorView()).contains("张伟"));
		Screens.type(apply.fieldViews.get(0), "2026-12-21 09:00");
		Screens.type(apply.fieldViews.get(1), "2026-12-21 18:00");
		Screens.type(apply.fieldViews.get(2), "回老家办事");
		Screens.tap(apply.findViewById(R.id.btb_btn_right));
		assertEquals(apply.getString(R.string.operation_success), Screens.waitForToast());
		JSONObject saved = null;
		for (JSONObject a : server.store().findAll("kq_applies", "user_id", "3002")) {
			saved = "回老家办事".equals(a.getJSONObject("form_data").optString("reason")) ? a : saved;
		}
		assertEquals("1002", saved.getString("form_id"));
		assertEquals("2026-12-21 09:00", saved.getJSONObject("form_data").getString("start_time"));
		assertEquals("0", saved.getString("mission_status"));
		assertEquals("3001", saved.getString("approver_id"));
	}

	/** 王强's trip (出差, with its place), stored waiting for his manager 张伟. */
	@Test
	public void applyForTrip() throws Exception {
		TestSession.login("demo", "wangqiang");
		main = TestSession.openMain();
		final NewKaoQinApplyActy apply = openForm(openPunchScreen(main), R.id.id_newkaoqin_lay_chuchai);
		Screens.savePng(apply, new File("target/screens/apply_trip.png"));
		Screens.type(apply.fieldViews.get(0), "2026-12-22 09:00");
		Screens.type(apply.fieldViews.get(1), "2026-12-24 18:00");
		Screens.type(apply.fieldViews.get(2), "上海");
		Screens.type(apply.fieldViews.get(3), "拜访华东经销商");
		Screens.tap(apply.findViewById(R.id.btb_btn_right));
		assertEquals(apply.getString(R.string.operation_success), Screens.waitForToast());
		JSONObject saved = null;
		for (JSONObject a : server.store().findAll("kq_applies", "user_id", "3003")) {
			saved = "上海".equals(a.getJSONObject("form_data").optString("tr_addr")) ? a : saved;
		}
		assertEquals("1003", saved.getString("form_id"));
		assertEquals("拜访华东经销商", saved.getJSONObject("form_data").getString("reason"));
		assertEquals("3001", saved.getString("approver_id"));
	}

	/**
	 * 张伟 approves 李娜's leave 9981 from 我的审批: the list, the application and its 同意 with
	 * an opinion; the approved one leaves the waiting list.
	 */
	@Test
	public void approveALeave() throws Exception {
		NewKaoQinActy kq = openPunchScreen(main);
		openApprovalPage(kq);
		Screens.savePng(kq, new File("target/screens/kaoqin_approval_page.png"));
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_tv_shenpiopt));
		final NewKaoQinApplyFragmentCheckActy checks = Screens.open(NewKaoQinApplyFragmentCheckActy.class);
		final AbsListView list = shownList(checks);
		Screens.savePng(checks, new File("target/screens/apply_checks.png"));
		assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("2026-12-16 09:00 至 2026-12-16 18:00"));
		Screens.tapRow(list, rowOf(list, "李娜"));
		final NewKaoQinApplyActy detail = Screens.open(NewKaoQinApplyActy.class);
		final LinearLayout buttons = (LinearLayout) detail.findViewById(R.id.wna_ll_bottom_btn);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return buttons.getChildCount() == 2;
			}
		}));
		Screens.savePng(detail, new File("target/screens/apply_detail.png"));
		assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("家中有事"));
		Screens.tap(buttons.getChildAt(0));
		NewKaoQinApplyCheckActy approve = Screens.open(NewKaoQinApplyCheckActy.class);
		Screens.type(approve.opinionEdit, "同意，注意安全");
		Screens.tap(approve.submitButton);
		assertEquals(approve.getString(R.string.save_success), Screens.waitForToast());
		JSONObject decided = server.store().find("kq_applies", "id", "9981");
		assertEquals("1", decided.getString("mission_status"));
		assertEquals("同意，注意安全", decided.getJSONArray("logs").getJSONObject(0).getString("comment"));
	}

	/** 李娜's and 王强's trips wait for 张伟; his 我的审批 出差 list, filtered by the applicant 李娜, lists only hers. */
	@Test
	public void approvalsFilteredByApplicant() throws Exception {
		waitingTrip("9984", "3002", "北京客户回访", "2026-12-13 10:00:00");
		waitingTrip("9985", "3003", "天津展会", "2026-12-14 10:00:00");
		NewKaoQinActy kq = openPunchScreen(main);
		openApprovalPage(kq);
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_tv_shenpiopt));
		final NewKaoQinApplyFragmentCheckActy checks = Screens.open(NewKaoQinApplyFragmentCheckActy.class);
		shownList(checks);
		View tabs = checks.findViewById(R.id.wnlalfr_include_layout);
		tabs = tabs.isShown() ? tabs : checks.findViewById(R.id.wnlalfr_include_layout_em);
		Screens.tap(tabs.findViewById(R.id.wnlvtg_rl_businesstrip));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				List<String> shown = Screens.texts(shownList(checks));
				return shown.contains("李娜") && shown.contains("王强");
			}
		}));

		Screens.tap(checks.findViewById(R.id.btb_ibtn_right));
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(filter.findViewById(R.id.wnlcap_esv_select_coustomer).findViewById(R.id.customerRl));
		com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity staff = Screens
				.open(com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity.class);
		final AbsListView colleagues = (AbsListView) staff.findViewById(R.id.directoryselectmultimode_lv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(colleagues).contains("李娜");
			}
		}));
		Screens.tapRow(colleagues, rowOf(colleagues, "李娜"));
		Screens.tap(staff.findViewById(R.id.directoryselectmultimode_btn_select));
		Screens.tap(filter.findViewById(R.id.wnlcap_btn_ok));
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !Screens.texts(shownList(checks)).contains("王强");
			}
		});
		Screens.savePng(checks, new File("target/screens/apply_checks_by_applicant.png"));
		List<String> shown = Screens.texts(shownList(checks));
		assertTrue(shown.toString(), shown.contains("李娜"));
		assertFalse(shown.toString(), shown.contains("王强"));
	}

	/** A trip of this applicant, waiting for 张伟. */
	private void waitingTrip(String id, String applicant, String reason, String created) throws Exception {
		server.store().save("kq_applies", new JSONObject().put("id", id).put("tenant_id", "1001").put("form_id", "1003")
				.put("type", "3").put("user_id", applicant).put("form_data", new JSONObject().put("start_time", "2026-12-22 09:00")
						.put("end_time", "2026-12-23 18:00").put("tr_addr", "北京").put("reason", reason))
				.put("mission_status", "0").put("approver_id", "3001").put("cc_ids", "").put("create_time", created)
				.put("logs", new JSONArray()));
	}

	/**
	 * 张伟's own applications (his overtime 9983, waiting) and those copied to him (王强's
	 * trip 9982), from the approval page's lists.
	 */
	@Test
	public void applicationLists() throws Exception {
		NewKaoQinActy kq = openPunchScreen(main);
		openApprovalPage(kq);
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_tv_shenqingopt));
		NewKaoQinApplyFragmentMeActy mine = Screens.open(NewKaoQinApplyFragmentMeActy.class);
		AbsListView list = shownList(mine);
		Screens.savePng(mine, new File("target/screens/apply_mine.png"));
		List<String> row = Screens.texts(list.getChildAt(rowOf(list, "月底盘点") - list.getFirstVisiblePosition()));
		assertEquals(Arrays.asList(mine.getString(R.string.label_kaoqin_16), "2026-12-11 18:00 至 2026-12-11 21:00", "月底盘点",
				mine.getString(R.string.label_kaoqin_7)), row.subList(0, 4));
		Screens.tap(mine.findViewById(R.id.btb_ib_left));

		Screens.tap(kq.findViewById(R.id.id_newkaoqin_tv_copytoopt));
		NewKaoQinCopytoFragmentActy copied = Screens.open(NewKaoQinCopytoFragmentActy.class);
		list = shownList(copied);
		Screens.savePng(copied, new File("target/screens/apply_copied.png"));
		assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("王强"));
		assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("2026-12-08 09:00 至 2026-12-10 18:00"));
	}

	/**
	 * 王强's approved trip 9982 from 我的申请 is taken from 出发 to 返回: its stage
	 * button offers the next stages once the last one is stored, each stage is stored from the map
	 * screen at his place, and a trip back offers none.
	 */
	@Test
	public void tripIsTakenStageByStage() throws Exception {
		TestSession.login("demo", "wangqiang");
		NewKaoQinActy kq = openPunchScreen(TestSession.openMain());
		openApprovalPage(kq);
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_tv_shenqingopt));
		NewKaoQinApplyFragmentMeActy mine = Screens.open(NewKaoQinApplyFragmentMeActy.class);
		int[] stages = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4};
		String[] states = {"99", "0", "2", "3"};
		for (int stage = 0; stage < 4; stage++) {
			View trip = tripRow(mine, states[stage]);
			Screens.savePng(mine, new File("target/screens/trip_list_" + stage + ".png"));
			Screens.tap(trip.findViewById(R.id.wnali_tv_state_update));
			View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertEquals(stage == 0, sheet.findViewById(R.id.btn_1).isEnabled());
			assertEquals(stage > 0, sheet.findViewById(R.id.btn_2).isEnabled());
			Screens.tap(sheet.findViewById(stages[stage]));
			NewKaoQinBusinesstripMapActy map = Screens.open(NewKaoQinBusinesstripMapActy.class);
			assertTrue(JobScreens.shows(map.findViewById(R.id.wnbmo_tv_loc_address), HEAD_OFFICE));
			Screens.savePng(map, new File("target/screens/trip_stage_" + stage + ".png"));
			Screens.tap(map.findViewById(R.id.btb_btn_right));
			Screens.giveBack(map, mine);
			JSONArray stored = server.store().find("kq_applies", "id", "9982").getJSONArray("trip_stages");
			assertEquals(stage + 1, stored.length());
			assertEquals(String.valueOf(4 + stage), stored.getJSONObject(stage).getString("op_type"));
			assertEquals(HEAD_OFFICE, stored.getJSONObject(stage).getString("location_a"));
		}
		assertFalse(tripRow(mine, "1").findViewById(R.id.wnali_tv_state_update).isEnabled());
	}

	/** The row of 王强's trip 9982 on 我的申请, once the list shows the trip in this stage. */
	private static View tripRow(final NewKaoQinApplyFragmentMeActy mine, final String stage) throws Exception {
		final AbsListView[] list = new AbsListView[1];
		assertTrue(stage, Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				list[0] = shownList(mine);
				for (int i = 0; i < list[0].getCount(); i++) {
					Object item = list[0].getItemAtPosition(i);
					if (item instanceof ApplyItem && "9982".equals(((ApplyItem) item).id)) {
						return stage.equals(((ApplyItem) item).tripState);
					}
				}
				return false;
			}
		}));
		return list[0].getChildAt(rowOf(list[0], "上海客户拜访") - list[0].getFirstVisiblePosition());
	}

	/** The month's schedule from the punch screen's 我的排班 shows today's 早班; a day without a shift, picked next, none of its lines. */
	@Test
	public void mySchedule() throws Exception {
		// the early shift rests on one weekday, that of a day next to today in this month
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) == c.getActualMaximum(Calendar.DAY_OF_MONTH) ? -1 : 1);
		JSONObject early = server.store().find("kq_shifts", "id", "9961");
		early.put("work_days", "0,1,2,3,4,5,6".replace(String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1), "").replace(",,", ","));
		server.store().save("kq_shifts", early);
		NewKaoQinActy kq = openPunchScreen(main);
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_tv_opt_mydakalist));
		final NewScheduleListActy month = Screens.open(NewScheduleListActy.class);
		Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(month.getWindow().getDecorView()).toString().contains("早班");
			}
		});
		Screens.savePng(month, new File("target/screens/schedule_month.png"));
		assertTrue(Screens.texts(month.getWindow().getDecorView()).toString(), Screens.texts(month.getWindow().getDecorView()).toString().contains("早班"));

		// the rest day, tapped next, shows none of today's lines
		MonthView days = (MonthView) month.calendarView.findViewById(R.id.month_calendar);
		int year = c.get(Calendar.YEAR), monthOfYear = c.get(Calendar.MONTH) + 1;
		int row = CalendarDataManager.getInstance().getRowOf(year, monthOfYear, new CalendarDay(year, monthOfYear, c.get(Calendar.DAY_OF_MONTH)));
		int col = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		Screens.tapAt(days, (col + 0.5f) * days.getWidth() / 7, (row + 0.5f) * days.getHeight() / CalendarDataManager.getInstance().getRowCount(year, monthOfYear));
		Screens.savePng(month, new File("target/screens/schedule_month_rest_day.png"));
		String rest = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
		assertTrue(month.titleText.getText().toString(), month.titleText.getText().toString().startsWith(rest + "    星期"));
		assertFalse(Screens.texts(month.contentLayout).toString(), Screens.texts(month.contentLayout).toString().contains("早班"));
	}

	/** A schedule row reused for a day without shifts keeps none of the lines of the day it showed before. */
	@Test
	public void scheduleRowReusedForADayWithoutShifts() throws Exception {
		CheckDetail shift = new CheckDetail();
		shift.title = "2026-12-21";
		CheckDetail.Step early = shift.new Step();
		early.approver = "早班";
		shift.steps.add(early);
		CheckDetail rest = new CheckDetail();
		rest.title = "2026-12-20";
		ScheduleListAdapter adapter = new ScheduleListAdapter(main, Arrays.asList(shift, rest));
		ListView list = new ListView(main);
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals(0, ((ViewGroup) row.findViewById(R.id.wnsi_ll_content)).getChildCount());
	}

	/** The punch screen's second tab, once the pager has scrolled to it. */
	static void openApprovalPage(NewKaoQinActy kq) throws Exception {
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_shenpititle));
		final View page = kq.findViewById(R.id.wq_kqov);
		final View window = kq.getWindow().getDecorView();
		final Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the pager scrolls to it as time passes and the screen draws its frames
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				window.draw(screen);
				int[] at = new int[2];
				page.getLocationInWindow(at);
				return at[0] >= 0 && at[0] < page.getRootView().getWidth();
			}
		}));
	}

	/** The shown view under the view with this text. */
	static View withText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list the screen shows once it has rows. */
	static AbsListView shownList(final Activity screen) throws Exception {
		final AbsListView[] found = new AbsListView[1];
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				found[0] = find(screen.getWindow().getDecorView());
				return found[0] != null;
			}
		}));
		return found[0];
	}

	private static AbsListView find(View view) {
		if (view instanceof ListView && view.isShown()
				&& ((ListView) view).getCount() > ((ListView) view).getFooterViewsCount() + ((ListView) view).getHeaderViewsCount()) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView inner = find(((ViewGroup) view).getChildAt(i));
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/** The position of the list's row that shows this text. */
	static int rowOf(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + Screens.texts(list));
	}

	/** The application form the punch screen's approval page opens, once its fields have loaded. */
	static NewKaoQinApplyActy openForm(NewKaoQinActy kq, int kind) throws Exception {
		openApprovalPage(kq);
		Screens.tap(kq.findViewById(kind));
		final NewKaoQinApplyActy apply = Screens.open(NewKaoQinApplyActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apply.fieldViews.size() >= 3;
			}
		}));
		return apply;
	}

	/** Taps the view (again, as a user does while the screen still loads) until it opens a screen of this class. */
	static <T extends Activity> T tapUntilOpened(final View view, final Class<T> screen) throws Exception {
		final String name = screen.getName();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Screens.tap(view);
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return next != null && next.getComponent() != null && name.equals(next.getComponent().getClassName());
			}
		}));
		return Screens.open(screen);
	}

	/** The punch screen from the 考勤 menu, once its day has loaded. */
	static NewKaoQinActy openPunchScreen(LoginMainActivity main) throws Exception {
		Screens.openMenu(main, "考勤");
		final NewKaoQinActy kq = Screens.open(NewKaoQinActy.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return kq.findViewById(R.id.id_newkaoqin_lay_opt_qiandao).isShown();
			}
		}));
		return kq;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
