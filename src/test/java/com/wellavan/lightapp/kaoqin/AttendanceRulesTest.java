package com.wellavan.lightapp.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.compons.script.ScriptExecutor;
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

import java.util.concurrent.Callable;

/**
 * The rules the attendance jobs rest on: a leave without a reason is refused on the phone; the
 * server's refusals (a slot punched twice, an application someone has already decided) are shown
 * and change nothing. Behind the login of "admin" of "demo".
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRulesTest {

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

	@Test
	public void leaveWithoutReasonIsRefused() throws Exception {
		Intent leave = new Intent(app, NewKaoQinApplyActy.class).putExtra("form_id", "1002").putExtra("tab_type", "1");
		final NewKaoQinApplyActy apply = Robolectric.buildActivity(NewKaoQinApplyActy.class, leave).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apply.fieldViews.size() == 3;
			}
		}));
		((SingleTextView_vertical) apply.fieldViews.get(0)).setValue("2026-12-21 09:00");
		((SingleTextView_vertical) apply.fieldViews.get(1)).setValue("2026-12-21 18:00");
		((MultilineTextView_Vertical) apply.fieldViews.get(2)).setValue("  ");
		apply.findViewById(R.id.btb_btn_right).performClick();
		assertEquals("请假事由" + app.getString(R.string.cannot_be_null), Screens.waitForToast());
		Screens.settle();
		assertEquals(3, server.store().list("kq_applies").size());
		assertFalse(apply.isFinishing());
	}

	@Test
	public void secondSignInOfTheDayIsRefused() throws Exception {
		ScriptExecutor.executeScript(app, "Util.startNewKaoQinManage()", null);
		final NewKaoQinActy kq = Robolectric.buildActivity(NewKaoQinActy.class, Screens.waitForStart()).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return kq.kqData != null;
			}
		}));
		NewKaoQinActy.clickedIndex = 0;
		kq.rgType = 1;
		for (int i = 0; i < 2; i++) {
			kq.uuid = "punch" + i;
			kq.new KaoqinLocationCallback().onLocationSuccess(AttendanceJobsTest.here());
			Screens.settle();
			kq.findViewById(R.id.id_newkaoqin_daka_submit).performClick();
			assertTrue(Screens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return server.store().find("kq_days", "user_id", "3001").optString("f_on_rg").length() > 0;
				}
			}));
		}
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("您已打过卡，无需重复打卡");
			}
		}));
		assertEquals(1, server.store().list("kq_days").size());
	}

	@Test
	public void approvalOfADecidedApplicationIsRefused() throws Exception {
		ScriptExecutor.executeScript(app, "Util.startNewKaoQinApplyDetail('2','9981','1002')", null);
		final NewKaoQinApplyActy detail = Robolectric.buildActivity(NewKaoQinApplyActy.class, Screens.waitForStart()).setup().get();
		final LinearLayout buttons = (LinearLayout) detail.findViewById(R.id.wna_ll_bottom_btn);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return buttons.getChildCount() == 2;
			}
		}));
		buttons.getChildAt(0).performClick();
		NewKaoQinApplyCheckActy approve = Robolectric.buildActivity(NewKaoQinApplyCheckActy.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		// meanwhile it has been sent back from the web
		JSONObject apply = server.store().find("kq_applies", "id", "9981");
		apply.put("mission_status", "2");
		server.store().save("kq_applies", apply);

		approve.submitButton.performClick();
		assertEquals("该申请已审批，不能重复审批", Screens.waitForToast());
		assertFalse(approve.isFinishing());
		assertEquals("2", server.store().find("kq_applies", "id", "9981").getString("mission_status"));
	}
}
