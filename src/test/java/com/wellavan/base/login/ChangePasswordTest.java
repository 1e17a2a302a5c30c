package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * A forgotten password is replaced with the code sent to the bound phone (the login
 * screen's "forgot password" link opens LoginCheck1Activity, then LoginCheck2Activity and
 * LoginModifyPassActivity); and the password change the main screen asks for after the first login
 * (LoginChangePassActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePasswordTest {
	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSession.start();
		ExmobiApp.activities.clear();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void aForgottenPasswordIsReplacedWithTheCodeSentToThePhone() throws Exception {
		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
		Screens.tap(home.findViewById(R.id.password_hasforget_rl_findpsw));
		LoginCheck1Activity first = Screens.open(LoginCheck1Activity.class);
		Screens.savePng(first, new File("target/screens/forgot-phone.png"));
		LoginCheck2Activity check = RegisterCompanyTest.sendCode(first, "13800000002");
		assertEquals("1001", check.getIntent().getStringExtra("tenantId"));
		assertEquals("lina", check.getIntent().getStringExtra("userId"));
		RegisterCompanyTest.typeCode(server, check);
		Screens.tap(check.findViewById(R.id.btn_next));

		LoginModifyPassActivity modify = Screens.open(LoginModifyPassActivity.class);
		Screens.type(modify.findViewById(R.id.et_three_inputpass), "lina2024x");
		Screens.type(modify.findViewById(R.id.et_three_confirmpass), "lina2024x");
		Screens.savePng(modify, new File("target/screens/forgot-new-password.png"));
		ShadowToast.reset(); // the code-sent toast of the first step
		Screens.tap(modify.findViewById(R.id.but_three_confirm));
		assertEquals(modify.getString(R.string.modify_success), Screens.waitForToast());
		assertEquals("lina2024x", server.store().find("employees", "account", "lina").getString("password"));
	}

	@Test
	public void theFirstLoginPasswordIsChanged() throws Exception {
		TestSession.login("demo", "lina");
		// the login screen opens the main screen so after a first login
		Intent first = TestSession.mainIntent(RuntimeEnvironment.getApplication()).putExtra("isfirst", true);
		Robolectric.buildActivity(LoginMainActivity.class, first).setup();
		final LoginChangePassActivity change = Screens.open(LoginChangePassActivity.class);
		Screens.type(change.findViewById(R.id.et_one_inputpass), "new8pass");
		Screens.type(change.findViewById(R.id.et_one_confirmpass), "new8pass");
		Screens.savePng(change, new File("target/screens/first-login-password.png"));
		Screens.tap(change.findViewById(R.id.but_one_confirm));

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return change.findViewById(R.id.but_two_nextstep) != null;
			}
		}));
		Screens.savePng(change, new File("target/screens/first-login-head.png"));
		assertEquals("new8pass", server.store().find("employees", "account", "lina").getString("password"));
		assertEquals("new8pass", AppHelper.getString2(change, "_loginPassword", ""));
	}
}
