package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Logging in on the login screen the splash opens, typing into its fields: a good company
 * login reaches the lease screen (the stand-in's tenant lease has lapsed) with the account
 * manager's contact, and so does a phone login from the phone tab; a wrong password shows the
 * server's message; the login button stays off while a field is empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginHomeActivityTest {
	private LoginHomeActivity home;

	@Before
	public void openTheLoginScreen() throws Exception {
		TestSession.start();
		// the phone keeps nothing of an earlier run: no login saved
		TestSession.clear(com.wellavan.base.db.keyvalue.KeyValueManager.class, "instance", null);
		ExmobiApp.activities.clear();
		home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	private void typeCompanyLogin(String company, String account, String password) throws Exception {
		Screens.type(home.findViewById(R.id.etCompanyAccount), company);
		Screens.type(home.findViewById(R.id.etAccount), account);
		Screens.type(passwordField(R.id.etPassword), password);
	}

	/** The field of a password box: the box holds one for each of its two forms, one of them shown. */
	private View passwordField(int box) {
		return home.findViewById(box).findViewById(R.id.password_hasforget_rl_edit);
	}

	/** Waits for the lease screen the login opens and returns it once the manager has loaded. */
	private LoginLeaseActivity leaseScreen() throws Exception {
		final LoginLeaseActivity lease = Screens.open(LoginLeaseActivity.class);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(lease.getWindow().getDecorView()).contains("王经理");
			}
		}));
		return lease;
	}

	@Test
	public void aGoodLoginReachesTheLeaseScreenWithTheManager() throws Exception {
		typeCompanyLogin("demo", "admin", "123456");
		Screens.savePng(home, new File("target/screens/login-typed.png"));
		Screens.tap(home.loginButton);

		LoginLeaseActivity lease = leaseScreen();
		Screens.savePng(lease, new File("target/screens/login-lease.png"));
		assertTrue(Screens.texts(lease.getWindow().getDecorView()).contains(lease.getString(R.string.cuslogin_lease_managerhint)));
		assertEquals("13900000001", lease.hotlinePhone);
	}

	/** A user who is no admin (lina, by her phone) is told to ask the admin, with no manager to call. */
	@Test
	public void thePhoneTabLogsInWithThePhoneNumber() throws Exception {
		Screens.tap(home.findViewById(R.id.btnPhone));
		assertFalse(home.findViewById(R.id.llCompany).isShown());
		Screens.type(home.findViewById(R.id.et_phone), "13800000002");
		Screens.type(passwordField(R.id.et_password), "123456");
		Screens.savePng(home, new File("target/screens/login-phone.png"));
		Screens.tap(home.loginButton);

		LoginLeaseActivity lease = Screens.open(LoginLeaseActivity.class);
		assertEquals("1001", lease.getIntent().getStringExtra("tenantId"));
		Screens.settle();
		assertEquals("[返回, 服务到期, 企业服务已到期，请联系管理员续费]",
				Screens.texts(lease.getWindow().getDecorView()).toString());
	}

	@Test
	public void theLoginButtonStaysOffWhileAFieldIsEmpty() throws Exception {
		typeCompanyLogin("demo", "admin", "  ");
		assertFalse(home.loginButton.isEnabled());
		Screens.tap(home.loginButton);
		Screens.settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Screens.type(passwordField(R.id.etPassword), "123456");
		assertTrue(home.loginButton.isEnabled());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		typeCompanyLogin("demo", "admin", "654321");
		Screens.tap(home.loginButton);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("账号或密码错误");
			}
		}));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
