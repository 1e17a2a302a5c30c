package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Job 2, logging in on the login screen the splash opens: an empty field is refused by the
 * screen, a wrong password shows the server's message, a good one reaches the lease screen
 * (the stand-in's tenant lease has lapsed) with the account manager's contact.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeActivityTest {
	private LoginHomeActivity home;

	@Before
	public void openTheLoginScreen() throws Exception {
		TestSession.start();
		ExmobiApp.activities.clear();
		home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	private void typeAndLogin(String company, String account, String password) {
		home.companyCodeEdit.setText(company);
		home.selfCodeEdit.setText(account);
		home.companyPasswordEdit.setText(password);
		home.loginButton.performClick();
	}

	@Test
	public void aGoodLoginReachesTheLeaseScreenWithTheManager() throws Exception {
		typeAndLogin("demo", "admin", "123456");
		Intent lease = Screens.waitForStart();
		assertNotNull(lease);
		assertEquals(LoginLeaseActivity.class.getName(), lease.getComponent().getClassName());
		assertEquals("1001", lease.getStringExtra("tenantId"));
		assertEquals("1", lease.getStringExtra("isAdmin"));

		final LoginLeaseActivity screen = Robolectric.buildActivity(LoginLeaseActivity.class, lease).setup().get();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "王经理".equals(screen.leaseIdText.getText().toString());
			}
		}));
		assertEquals("13900000001", screen.hotlinePhone);
		assertEquals(screen.getString(R.string.cuslogin_lease_managerhint), screen.leaseHintText.getText().toString());
	}

	@Test
	public void anEmptyPasswordIsRefusedByTheScreen() throws Exception {
		typeAndLogin("demo", "admin", "  ");
		assertFalse(home.loginButton.isEnabled());
		assertTrue(Screens.dialogTexts().contains(home.getString(R.string.input_psd)));
		Screens.settle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		typeAndLogin("demo", "admin", "654321");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("账号或密码错误");
			}
		}));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
