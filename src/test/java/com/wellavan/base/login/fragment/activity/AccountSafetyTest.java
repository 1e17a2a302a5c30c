package com.wellavan.base.login.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Account safety from the main screen (issue 10, job 5): More → settings → change password;
 * More → phone: bind a phone with the code the server sent (a wrong code refused with the
 * server's answer), after which the main screen opens the bound-phone screen, where the phone is
 * unbound and another bound in its place. The seeded user "lina" starts without a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

	private BackendServer server;
	private JSONObject user;
	private LoginMainActivity main;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void openMainScreen() throws Exception {
		server = TestSession.start();
		JSONObject lina = server.store().find("employees", "account", "lina");
		lina.put("mobile", "");
		server.store().save("employees", lina);
		user = TestSession.login("demo", "lina");
		ExmobiApp.activities.clear();
		main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowToast.reset();
		main.findViewById(R.id.cmb_rl_more).performClick();
	}

	/** Closes the screens the test opened over the main screen. */
	@After
	public void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the test
			}
		}
		TestSession.stop();
	}

	@Test
	public void changesThePasswordFromSettingsAndRefusesAWrongOldOne() throws Exception {
		more(R.id.ilm_rl_sys).performClick();
		SettingActivity settings = open(SettingActivity.class, Screens.waitForStart());
		settings.findViewById(R.id.id_setting_pwd).performClick();
		Intent next = Screens.waitForStart();
		assertEquals(AccountSafeModifyPassActivity.class.getName(), next.getComponent().getClassName());
		AccountSafeModifyPassActivity screen = open(AccountSafeModifyPassActivity.class, next);
		EditText old = (EditText) screen.findViewById(R.id.et_accountsafemodify_pass1);
		((EditText) screen.findViewById(R.id.et_accountsafemodify_pass2)).setText("Field2024");
		((EditText) screen.findViewById(R.id.et_accountsafemodify_pass3)).setText("Field2024");

		old.setText("654321");
		screen.findViewById(R.id.clampw_ok).performClick();
		assertEquals(screen.getString(R.string.pwd_error), Screens.toastText());

		old.setText("123456");
		screen.findViewById(R.id.clampw_ok).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Field2024".equals(stored().optString("password"));
			}
		}));
		Screens.waitFor(finished(screen));
		assertEquals("Field2024", AppHelper.getString2(screen, "_loginPassword", ""));
	}

	@Test
	public void bindsAPhoneThenUnbindsItForAnother() throws Exception {
		more(R.id.ilm_rl_mobile_approve).performClick();
		Intent request = Screens.waitForStart();
		assertEquals(AccountSafeUnBindActivity.class.getName(), request.getComponent().getClassName());
		final AccountSafeUnBindActivity bind = open(AccountSafeUnBindActivity.class, request);
		bind.phoneEdit.setText("13912345678");
		bind.nextButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue("no code page", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.step == 1;
			}
		}));
		String code = sentCode("13912345678");
		EditText codeEdit = (EditText) bind.findViewById(R.id.et_safeunbind2_validate);
		codeEdit.setText(code.equals("1111") ? "2222" : "1111");
		bind.confirmButton.performClick();
		assertEquals(bind.getString(R.string.phone_certification_failure) + "：验证码错误或已过期", Screens.waitForToast());
		assertEquals("", stored().optString("mobile"));

		codeEdit.setText(code);
		bind.confirmButton.performClick();
		assertTrue(Screens.waitFor(finished(bind)));
		assertEquals("13912345678", stored().optString("mobile"));
		assertEquals(4001, shadowOf(bind).getResultCode());

		// the main screen takes the result and opens the bound-phone screen
		shadowOf(main).receiveResult(request, 4001, shadowOf(bind).getResultIntent());
		Intent bound = Screens.waitForStart();
		assertEquals(AccountSafeBindActivity.class.getName(), bound.getComponent().getClassName());
		final AccountSafeBindActivity change = open(AccountSafeBindActivity.class, bound);
		assertEquals("139****5678", change.mobileEdit.getText().toString());
		change.findViewById(R.id.but_safebind1_next).performClick();
		change.phoneEdit.setText("13987654321");
		change.nextButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue("no code page", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return change.step == 2;
			}
		}));
		change.codeEdit.setText(sentCode("13987654321"));
		change.okButton.performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return change.step == 0;
			}
		}));
		assertEquals("13987654321", stored().optString("mobile"));
		assertEquals("139****4321", change.mobileEdit.getText().toString());
		assertEquals("13987654321", AppHelper.getString2(change, "cuslogin_mydata_data_mobile", ""));
	}

	/** A row of the More page, which the More tab shows. */
	private View more(int id) throws Exception {
		Screens.settle();
		View row = main.findViewById(id);
		assertTrue(row.isShown());
		return row;
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	private String sentCode(String mobile) throws Exception {
		JSONObject sent = null;
		for (JSONObject c : server.store().findAll("verify_codes", "mobile", mobile)) {
			sent = c;
		}
		return sent.getString("code");
	}

	private static Callable<Boolean> finished(final Activity screen) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}

	private JSONObject stored() {
		return server.store().find("employees", "id", user.optString("id"));
	}
}
