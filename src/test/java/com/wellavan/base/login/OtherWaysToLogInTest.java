package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.qr.LoginCaptureActivity;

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

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Confirming a PC login with a scanned code (the main screen's scan button, the scanner,
 * CodeLoginActivity), picking the country code of a phone number (LoginSelectCountryActivity,
 * from the register step), and the e-mail login (OtherLoginActivity, from the login screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class,
				TestSession.mainIntent(RuntimeEnvironment.getApplication())).setup().get();
		Screens.tap(main.findViewById(R.id.main_top_scan));
		LoginCaptureActivity capture = Screens.open(LoginCaptureActivity.class);
		// the camera reads the code on the PC's screen: the scanner hands it back
		Intent scanner = Screens.waitForStartOf(com.zbar.lib.temp.CaptureActivity.class);
		shadowOf(capture).receiveResult(scanner, Activity.RESULT_OK,
				Screens.parcelled(new Intent().putExtra("result", "pc-7f3a")));

		CodeLoginActivity confirm = Screens.open(CodeLoginActivity.class);
		Screens.savePng(confirm, new File("target/screens/code-login.png"));
		Screens.tap(confirm.findViewById(R.id.btnLogin));
		assertEquals(confirm.getString(R.string.login_success), Screens.waitForToast());
		assertTrue(confirm.isFinishing());
		JSONObject login = server.store().find("qr_logins", "qr_code", "pc-7f3a");
		assertEquals("3001", login.getString("user_id"));
	}

	@Test
	public void theCountryCodeIsPickedForThePhoneNumber() throws Exception {
		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
		Screens.tap(home.findViewById(R.id.tv_register));
		LoginCheck1Activity check = Screens.open(LoginCheck1Activity.class);
		Screens.tap(check.countryCodeText);

		LoginSelectCountryActivity countries = Screens.open(LoginSelectCountryActivity.class);
		Screens.savePng(countries, new File("target/screens/country.png"));
		Screens.type(countries.findViewById(R.id.login_select_country_search_edit), "香港");
		ListView list = (ListView) countries.findViewById(R.id.login_select_country_lv);
		java.util.List<String> row = Screens.texts(list.getChildAt(list.getHeaderViewsCount()));
		assertTrue(row.toString(), row.contains("中国香港") && row.contains("+852"));
		Screens.tapRow(list, list.getHeaderViewsCount());
		Screens.giveBack(countries, check);
		assertEquals("+852", check.countryCodeText.getText().toString());
	}

	@Test
	public void theEmailLoginShowsTheServersAnswer() throws Exception {
		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
		Screens.tap(home.findViewById(R.id.id_rl_home_tv_switch));
		OtherLoginActivity screen = Screens.open(OtherLoginActivity.class);
		Screens.type(screen.findViewById(R.id.etEmail), "zhangwei@example.com");
		Screens.type(screen.findViewById(R.id.etEmailPassword), "123456");
		Screens.savePng(screen, new File("target/screens/email-login.png"));
		Screens.tap(screen.findViewById(R.id.id_email_but_login));

		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.dialogTexts().contains("企业服务已到期");
			}
		}));
	}
}
