package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.view.AccountEditText;
import com.wellavan.base.view.PasswordEditText;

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
 * Job 3: confirming a PC login with a scanned code (CodeLoginActivity, behind login), picking the
 * country code of a phone number (LoginSelectCountryActivity, from the register step), and the
 * other login screen (OtherLoginActivity, e-mail and password).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherWaysToLogInTest {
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
	public void aScannedCodeLoginIsConfirmed() throws Exception {
		TestSession.login("demo", "admin");
		Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup();
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class).putExtra("qrCode", "pc-7f3a");
		CodeLoginActivity confirm = Robolectric.buildActivity(CodeLoginActivity.class, scanned).setup().get();

		confirm.findViewById(R.id.btnLogin).performClick();
		assertEquals(confirm.getString(R.string.login_success), Screens.waitForToast());
		assertTrue(confirm.isFinishing());
		JSONObject login = server.store().find("qr_logins", "qr_code", "pc-7f3a");
		assertEquals("3001", login.getString("user_id"));
	}

	@Test
	public void theCountryCodeIsPickedForThePhoneNumber() throws Exception {
		Intent register = new Intent().putExtra("title", "注册").putExtra("type", 1);
		LoginCheck1Activity check = Robolectric.buildActivity(LoginCheck1Activity.class, register).setup().get();
		check.countryCodeText.performClick();
		Intent pick = shadowOf(check).getNextStartedActivity();
		assertEquals(LoginSelectCountryActivity.class.getName(), pick.getComponent().getClassName());

		LoginSelectCountryActivity countries = Robolectric.buildActivity(LoginSelectCountryActivity.class, pick).setup().get();
		countries.searchEdit.setText("香港");
		assertEquals(1, countries.searchResults.size());
		countries.countryList.performItemClick(null, countries.countryList.getHeaderViewsCount(), 0);
		assertTrue(countries.isFinishing());
		Intent chosen = shadowOf(countries).getResultIntent();
		assertEquals("852", chosen.getStringExtra("countryCode"));

		shadowOf(check).receiveResult(pick, Activity.RESULT_OK, chosen);
		assertEquals("+852", check.countryCodeText.getText().toString());
	}

	@Test
	public void theEmailLoginShowsTheServersAnswer() throws Exception {
		Intent other = new Intent().putExtra("type", "email").putExtra("loginType", "");
		OtherLoginActivity screen = Robolectric.buildActivity(OtherLoginActivity.class, other).setup().get();
		((AccountEditText) screen.findViewById(R.id.etEmail)).setText("zhangwei@example.com");
		((PasswordEditText) screen.findViewById(R.id.etEmailPassword)).setText("123456");
		screen.findViewById(R.id.id_email_but_login).performClick();

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("企业服务已到期");
			}
		}));
	}
}
