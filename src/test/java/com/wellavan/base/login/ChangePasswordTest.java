package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Job 6: a forgotten password is replaced with the code sent to the bound phone (the login
 * screen's "forgot password" opens LoginCheck1Activity, then LoginCheck2Activity and
 * LoginModifyPassActivity); and the password change the main screen asks for after the first login
 * (LoginChangePassActivity).
 */
@RunWith(RobolectricTestRunner.class)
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
		Intent forgot = new Intent().putExtra("title", "找回密码").putExtra("type", 2);
		LoginCheck1Activity first = Robolectric.buildActivity(LoginCheck1Activity.class, forgot).setup().get();
		Intent second = RegisterCompanyTest.sendCode(first, "13800000002");
		assertEquals("1001", second.getStringExtra("tenantId"));
		assertEquals("lina", second.getStringExtra("userId"));

		LoginCheck2Activity check = Robolectric.buildActivity(LoginCheck2Activity.class, second).setup().get();
		RegisterCompanyTest.typeCode(server, check, second.getStringExtra("keyid"));
		check.findViewById(R.id.btn_next).performClick();
		Intent third = Screens.waitForStart();
		assertEquals(LoginModifyPassActivity.class.getName(), third.getComponent().getClassName());

		LoginModifyPassActivity modify = Robolectric.buildActivity(LoginModifyPassActivity.class, third).setup().get();
		((EditText) modify.findViewById(R.id.et_three_inputpass)).setText("lina2024x");
		((EditText) modify.findViewById(R.id.et_three_confirmpass)).setText("lina2024x");
		ShadowToast.reset(); // the code-sent toast of the first step
		modify.findViewById(R.id.but_three_confirm).performClick();
		assertEquals(modify.getString(R.string.modify_success), Screens.waitForToast());
		assertEquals("lina2024x", server.store().find("employees", "account", "lina").getString("password"));
	}

	@Test
	public void theFirstLoginPasswordIsChanged() throws Exception {
		TestSession.login("demo", "lina");
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		final LoginChangePassActivity change = Robolectric.buildActivity(LoginChangePassActivity.class, new Intent()).setup().get();
		((EditText) change.findViewById(R.id.et_one_inputpass)).setText("new8pass");
		((EditText) change.findViewById(R.id.et_one_confirmpass)).setText("new8pass");
		change.findViewById(R.id.but_one_confirm).performClick();

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return change.container.getChildAt(0) == change.stepTwoView;
			}
		}));
		assertEquals("new8pass", server.store().find("employees", "account", "lina").getString("password"));
		assertEquals("new8pass", AppHelper.getString2(change, "_loginPassword", ""));
	}
}
