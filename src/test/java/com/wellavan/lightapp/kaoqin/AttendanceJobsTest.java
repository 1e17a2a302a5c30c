package com.wellavan.lightapp.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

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
		main = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		// the phone's fix, for both location sources the screens use
		System.setProperty("standin.location", "39.9087,116.4597,30," + HEAD_OFFICE);
	}

	@After
	public void stop() {
		System.clearProperty("standin.location");
		TestSession.stop();
	}

	/** Job 1: sign in at the head office; the server keeps the punch and the day shows it, also when opened again. */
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

		// opened again, the day's record shows the sign-in
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_back));
		NewKaoQinActy again = openPunchScreen(main);
		assertTrue(Screens.texts(again.getWindow().getDecorView()).toString(),
				Screens.texts(again.getWindow().getDecorView()).contains(signed));
	}

	/** Job 2: a flexible-post 上岗 at the head office, stored with the point and listed in the punch records. */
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
	}

	/** Job 3: the 早班 sign-in on the schedule screen: stored for the shift, the panel closed and the day showing it. */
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
