package com.wellavan.lightapp.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
		return TestSession.openMain();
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

	/**
	 * 张伟 has no manager: the going-out form (外出) offers the approver picker in place of the
	 * manager, one without a pick is refused, and one with 李娜 picked in the address book waits for her.
	 */
	@Test
	public void applicantWithoutManagerMustPickTheApprover() throws Exception {
		NewKaoQinApplyActy apply = AttendanceJobsTest.openForm(AttendanceJobsTest.openPunchScreen(login("admin")), R.id.id_newkaoqin_lay_waichu);
		Screens.savePng(apply, new java.io.File("target/screens/apply_out_picker.png"));
		assertTrue(Screens.texts(apply.getWindow().getDecorView()).toString(),
				Screens.texts(apply.getWindow().getDecorView()).contains("[" + apply.getString(R.string.kaoqin_select_next_check_emp) + "]"));
		Screens.type(apply.fieldViews.get(0), "2026-12-21 14:00");
		Screens.type(apply.fieldViews.get(1), "2026-12-21 17:00");
		Screens.type(apply.fieldViews.get(2), "去银行办理对公业务");
		Screens.tap(apply.findViewById(R.id.btb_btn_right));
		assertEquals(apply.getString(R.string.kaoqin_next_step) + apply.getString(R.string.cannot_be_null), Screens.waitForToast());
		Screens.settle();
		assertEquals(3, server.store().list("kq_applies").size());

		// the approver field opens the address book's one-person picker: 李娜's row
		Screens.tap(apply.approverView);
		final DirectorySelectSingleModeActivity picker = Screens.open(DirectorySelectSingleModeActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row(picker, "3002") >= 0;
			}
		}));
		Screens.savePng(picker, new java.io.File("target/screens/apply_out_pick.png"));
		ListView people = (ListView) picker.findViewById(R.id.directoryselectsinglemode_lv);
		Screens.tapRow(people, row(picker, "3002") + people.getHeaderViewsCount());
		assertTrue(picker.isFinishing());
		Screens.savePng(apply, new java.io.File("target/screens/apply_out_picked.png"));
		assertTrue(Screens.texts(apply.approverView).toString(), Screens.texts(apply.approverView).contains("李娜"));
		Screens.tap(apply.findViewById(R.id.btb_btn_right));
		assertEquals(apply.getString(R.string.operation_success), Screens.waitForToast());
		JSONObject saved = null;
		for (JSONObject a : server.store().findAll("kq_applies", "user_id", "3001")) {
			saved = "去银行办理对公业务".equals(a.getJSONObject("form_data").optString("reason")) ? a : saved;
		}
		assertEquals("1004", saved.getString("form_id"));
		assertEquals("3002", saved.getString("approver_id"));
		assertEquals("0", saved.getString("mission_status"));
	}

	/** The window of the view (a popup's) as drawn. */
	private static void savePng(View window, java.io.File file) throws Exception {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(bitmap));
		file.getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The picker's row of the person with this id, or -1. */
	private static int row(DirectorySelectSingleModeActivity picker, String id) {
		for (int i = 0; picker.adapter != null && i < picker.adapter.getItems().size(); i++) {
			if (id.equals(picker.adapter.getItems().get(i).id)) {
				return i;
			}
		}
		return -1;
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

		// the sign-out there too offers 补充说明, which opens the note screen
		Screens.tap(kq.findViewById(R.id.id_newkaoqin_lay_opt_qiantui));
		Screens.tap(AttendanceJobsTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kq.getString(R.string.confirm)));
		final View note = kq.findViewById(R.id.id_newkaoqin_daka_addsubmit);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return note.isShown();
			}
		}));
		Screens.tap(note);
		NewRemarksActivity remarks = Screens.open(NewRemarksActivity.class);
		Screens.savePng(remarks, new java.io.File("target/screens/kaoqin_remarks.png"));
		assertTrue(Screens.texts(remarks.getWindow().getDecorView()).toString(),
				Screens.texts(remarks.getWindow().getDecorView()).contains("北京市朝阳区朝阳路1号"));
	}

	/**
	 * The 早班 sign-in 3 km from the office is stored out of range and offers 补充说明: its popup
	 * takes the note, closes, and the note is kept with the shift's punch.
	 */
	@Test
	public void scheduledSignInAwayTakesANote() throws Exception {
		System.setProperty("standin.location", "39.9087,116.4947,30,北京市朝阳区朝阳路1号");
		Screens.openMenu(login("admin"), "排班考勤");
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
		assertEquals("1", server.store().find("kq_shift_days", "user_id", "3001").getString("f_on_lc_status"));
		final TextView explain = (TextView) shift.findViewById(R.id.id_newkaoqin_tv_explain_qiandao);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return explain.isShown() && shift.getString(R.string.kaoqin_supplydata_expain).equals(explain.getText().toString());
			}
		}));
		Screens.savePng(shift, new java.io.File("target/screens/schedule_away.png"));
		Screens.tap(explain);
		PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(note.isShowing());
		View box = note.getContentView();
		savePng(box.getRootView(), new java.io.File("target/screens/schedule_note.png"));
		Screens.type(box.findViewById(R.id.id_newkaoqin_et_explain), "去客户处送货");
		Screens.tap(box.findViewById(R.id.id_newkaoqin_btn_ok));
		assertEquals(shift.getString(R.string.kaoqin_submit_supplydata_success), Screens.waitForToast());
		assertFalse(note.isShowing());
		JSONObject day = server.store().find("kq_shift_days", "user_id", "3001");
		assertEquals("去客户处送货", day.getString("f_on_remarks"));
		assertEquals("1", day.getString("f_on_is_fill"));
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
