package com.wellavan.base.login.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Account safety from the main screen: More → settings → change password;
 * More → phone: bind a phone with the code the server sent (a wrong code refused with the
 * server's answer), after which the main screen opens the bound-phone screen, where the phone is
 * unbound and another bound in its place. The seeded user "lina" starts without a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSafetyTest {

	private BackendServer server;
	private JSONObject user;
	private LoginMainActivity main;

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
		Screens.tap(main.findViewById(R.id.cmb_rl_more));
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void changesThePasswordFromSettingsAndRefusesAWrongOldOne() throws Exception {
		Screens.tap(main.findViewById(R.id.ilm_rl_sys));
		SettingActivity settings = Screens.open(SettingActivity.class);
		Screens.tap(settings.findViewById(R.id.id_setting_pwd));
		final AccountSafeModifyPassActivity screen = Screens.open(AccountSafeModifyPassActivity.class);
		Screens.type(screen.findViewById(R.id.et_accountsafemodify_pass1), "654321");
		Screens.type(screen.findViewById(R.id.et_accountsafemodify_pass2), "Field2024");
		Screens.type(screen.findViewById(R.id.et_accountsafemodify_pass3), "Field2024");
		Screens.savePng(screen, new File("target/screens/safety-password.png"));
		Screens.tap(screen.findViewById(R.id.clampw_ok));
		assertEquals(screen.getString(R.string.pwd_error), Screens.toastText());

		Screens.type(screen.findViewById(R.id.et_accountsafemodify_pass1), "123456");
		Screens.tap(screen.findViewById(R.id.clampw_ok));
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
		Screens.tap(main.findViewById(R.id.ilm_rl_mobile_approve));
		final AccountSafeUnBindActivity bind = Screens.open(AccountSafeUnBindActivity.class);
		Screens.type(bind.findViewById(R.id.et_safeunbind1_mobile), "13912345678");
		Screens.savePng(bind, new File("target/screens/safety-bind-phone.png"));
		Screens.tap(bind.findViewById(R.id.but_safeunbind1_next));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue("no code page", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.findViewById(R.id.et_safeunbind2_validate) != null;
			}
		}));
		String code = sentCode("13912345678");
		Screens.type(bind.findViewById(R.id.et_safeunbind2_validate), code.equals("1111") ? "2222" : "1111");
		Screens.savePng(bind, new File("target/screens/safety-bind-code.png"));
		Screens.tap(bind.findViewById(R.id.but_safeunbind2_ok));
		assertEquals(bind.getString(R.string.phone_certification_failure) + "：验证码错误或已过期", Screens.waitForToast());
		assertEquals("", stored().optString("mobile"));

		Screens.type(bind.findViewById(R.id.et_safeunbind2_validate), code);
		Screens.tap(bind.findViewById(R.id.but_safeunbind2_ok));
		assertTrue(Screens.waitFor(finished(bind)));
		assertEquals("13912345678", stored().optString("mobile"));

		// the main screen takes the result and opens the bound-phone screen
		Screens.giveBack(bind, main);
		final AccountSafeBindActivity change = Screens.open(AccountSafeBindActivity.class);
		Screens.savePng(change, new File("target/screens/safety-bound.png"));
		assertTrue(Screens.texts(change.getWindow().getDecorView()).contains("139****5678"));
		Screens.tap(change.findViewById(R.id.but_safebind1_next));
		Screens.type(change.findViewById(R.id.et_safeunbind1_mobile), "13987654321");
		Screens.tap(change.findViewById(R.id.but_safeunbind1_next));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue("no code page", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return change.findViewById(R.id.et_safeunbind2_validate) != null;
			}
		}));
		Screens.type(change.findViewById(R.id.et_safeunbind2_validate), sentCode("13987654321"));
		Screens.tap(change.findViewById(R.id.but_safeunbind2_ok));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(change.getWindow().getDecorView()).contains("139****4321");
			}
		}));
		assertEquals("13987654321", stored().optString("mobile"));
		assertEquals("13987654321", AppHelper.getString2(change, "cuslogin_mydata_data_mobile", ""));
	}

	/** Back on the code page asks whether to wait for the code; waiting keeps the code page. */
	@Test
	public void backOnTheCodePageOffersToWaitForTheCode() throws Exception {
		Screens.tap(main.findViewById(R.id.ilm_rl_mobile_approve));
		final AccountSafeUnBindActivity bind = Screens.open(AccountSafeUnBindActivity.class);
		Screens.type(bind.findViewById(R.id.et_safeunbind1_mobile), "13912345678");
		Screens.tap(bind.findViewById(R.id.but_safeunbind1_next));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertTrue("no code page", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.findViewById(R.id.et_safeunbind2_validate) != null;
			}
		}));
		Screens.tap(bind.findViewById(R.id.btb_ib_left));
		assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains(bind.getString(R.string.wait_code)));
		android.widget.TextView wait = (android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button2);
		assertEquals(bind.getString(R.string.wait_wait), wait.getText().toString());
		Screens.tap(wait);
		assertTrue(bind.findViewById(R.id.et_safeunbind2_validate) != null);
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
