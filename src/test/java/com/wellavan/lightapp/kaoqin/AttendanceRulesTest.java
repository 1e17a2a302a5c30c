package com.wellavan.lightapp.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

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

import java.util.concurrent.Callable;

/**
 * The rules the attendance jobs rest on, through the screens behind the login of "admin" of
 * "demo" (张伟, who has no manager) or "lina" (李娜, whose manager is 张伟): a leave without a reason
 * is refused on the phone; an applicant without a manager must pick the approver; a punch away
 * from the office is offered as a location exception; the server's refusals (a slot punched from
 * another phone, an application decided meanwhile) are shown and change nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceRulesTest {

	private BackendServer server;

	@Before
	public void start() throws Exception {
		server = TestSession.start();
		System.setProperty("standin.location", "39.9087,116.4597,30," + AttendanceJobsTest.HEAD_OFFICE);
	}

	@After
	public void stop() {
		System.clearProperty("standin.location");
		TestSession.stop();
	}

	private LoginMainActivity login(String account) throws Exception {
		TestSession.login("demo", account);
		return Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
	}

	@Test
	public void leaveWithoutReasonIsRefused() throws Exception {
		NewKaoQinApplyActy apply = AttendanceJobsTest.openForm(AttendanceJobsTest.openPunchScreen(login("lina")), R.id.id_newkaoqin_lay_qingjia);
		Screens.type(apply.fieldViews.get(0), "2026-12-21 09:00");
		Screens.type(apply.fieldViews.get(1), "2026-12-21 18:00");
		Screens.type(apply.fieldViews.get(2), "  ");
		Screens.tap(apply.findViewById(R.id.btb_btn_right));
		assertEquals("请假事由" + apply.getString(R.string.cannot_be_null), Screens.waitForToast());
		Screens.settle();
		assertEquals(3, server.store().list("kq_applies").size());
		assertFalse(apply.isFinishing());
	}

	/** 张伟 has no manager: the form offers the approver picker in place of the manager, and a leave without a pick is refused. */
	@Test
	public void applicantWithoutManagerMustPickTheApprover() throws Exception {
		NewKaoQinApplyActy apply = AttendanceJobsTest.openForm(AttendanceJobsTest.openPunchScreen(login("admin")), R.id.id_newkaoqin_lay_qingjia);
		Screens.savePng(apply, new java.io.File("target/screens/apply_leave_picker.png"));
		assertTrue(Screens.texts(apply.getWindow().getDecorView()).toString(),
				Screens.texts(apply.getWindow().getDecorView()).contains("[" + apply.getString(R.string.kaoqin_select_next_check_emp) + "]"));
		Screens.type(apply.fieldViews.get(0), "2026-12-21 09:00");
		Screens.type(apply.fieldViews.get(1), "2026-12-21 18:00");
		Screens.type(apply.fieldViews.get(2), "回老家办事");
		Screens.tap(apply.findViewById(R.id.btb_btn_right));
		assertEquals(apply.getString(R.string.kaoqin_next_step) + apply.getString(R.string.cannot_be_null), Screens.waitForToast());
		Screens.settle();
		assertEquals(3, server.store().list("kq_applies").size());
	}

	/** Located 3 km from the office, the sign-in is offered as a location exception and stored out of range. */
	@Test
	public void signInAwayFromTheOfficeIsALocationException() throws Exception {
		System.setProperty("standin.location", "39.9087,116.4947,30,北京市朝阳区朝阳路1号");
		NewKaoQinActy kq = AttendanceJobsTest.openPunchScreen(login("admin"));
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_lay_opt_qiandao));
		final View submit = kq.findViewById(R.id.id_newkaoqin_daka_submit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isShown();
			}
		}));
		Screens.savePng(kq, new java.io.File("target/screens/kaoqin_located_away.png"));
		assertTrue(Screens.texts(kq.findViewById(R.id.id_newkaoqin_flay_pop)).contains(kq.getString(R.string.kaoqin_daka_locate_exception)));
		assertTrue(kq.findViewById(R.id.id_newkaoqin_daka_addsubmit).isShown());
		Screens.tap(submit);
		assertEquals(kq.getString(R.string.kaoqin_submit_location_data), Screens.waitForToast());
		JSONObject day = server.store().find("kq_days", "user_id", "3001");
		assertEquals("1", day.getString("f_on_lc_status"));
		assertEquals("北京市朝阳区朝阳路1号", day.getString("f_on_addr"));
	}

	/** The day was signed in from another phone meanwhile: the server's refusal is shown and the first punch stays. */
	@Test
	public void secondSignInOfTheDayIsRefused() throws Exception {
		NewKaoQinActy kq = AttendanceJobsTest.openPunchScreen(login("admin"));
		JSONObject day = server.store().find("kq_days", "user_id", "3001");
		day.put("f_on_rg", AttendanceJobsTest.today() + " 08:30:00").put("f_on_addr", "别处");
		server.store().save("kq_days", day);

		Screens.tap(kq.findViewById(R.id.id_newkaoqin_lay_opt_qiandao));
		final View submit = kq.findViewById(R.id.id_newkaoqin_daka_submit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return submit.isShown();
			}
		}));
		Screens.tap(submit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("您已打过卡，无需重复打卡");
			}
		}));
		assertEquals(1, server.store().list("kq_days").size());
		assertEquals("别处", server.store().find("kq_days", "user_id", "3001").getString("f_on_addr"));
	}

	@Test
	public void approvalOfADecidedApplicationIsRefused() throws Exception {
		NewKaoQinActy kq = AttendanceJobsTest.openPunchScreen(login("admin"));
		AttendanceJobsTest.openApprovalPage(kq);
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_tv_shenpiopt));
		NewKaoQinApplyFragmentCheckActy checks = Screens.open(NewKaoQinApplyFragmentCheckActy.class);
		AbsListView list = AttendanceJobsTest.shownList(checks);
		Screens.tapRow(list, AttendanceJobsTest.rowOf(list, "李娜"));
		NewKaoQinApplyActy detail = Screens.open(NewKaoQinApplyActy.class);
		final LinearLayout buttons = (LinearLayout) detail.findViewById(R.id.wna_ll_bottom_btn);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return buttons.getChildCount() == 2;
			}
		}));
		Screens.tap(buttons.getChildAt(0));
		NewKaoQinApplyCheckActy approve = Screens.open(NewKaoQinApplyCheckActy.class);
		// meanwhile it has been sent back from the web
		JSONObject apply = server.store().find("kq_applies", "id", "9981");
		apply.put("mission_status", "2");
		server.store().save("kq_applies", apply);

		Screens.tap(approve.submitButton);
		assertEquals("该申请已审批，不能重复审批", Screens.waitForToast());
		assertFalse(approve.isFinishing());
		assertEquals("2", server.store().find("kq_applies", "id", "9981").getString("mission_status"));
	}
}
