package com.wellavan.base.login.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Account safety behind login (issue 10, job 5): change the password, bind a phone with the code
 * the server sent; a wrong code is refused with the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

	private BackendServer server;
	private JSONObject user;

	@Before
	public void logIn() throws Exception {
		server = TestSession.start();
		user = TestSession.login("demo", "lina");
	}

	@After
	public void stopServer() {
		TestSession.stop();
	}

	@Test
	public void changesThePasswordOnTheServer() throws Exception {
		AccountSafeModifyPassActivity screen = Robolectric.buildActivity(AccountSafeModifyPassActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_accountsafemodify_pass1)).setText("123456");
		((EditText) screen.findViewById(R.id.et_accountsafemodify_pass2)).setText("Field2024");
		((EditText) screen.findViewById(R.id.et_accountsafemodify_pass3)).setText("Field2024");
		screen.findViewById(R.id.clampw_ok).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Field2024".equals(stored().optString("password"));
			}
		}));
	}

	@Test
	public void bindsAPhoneWithTheSentCodeAndRefusesAWrongOne() throws Exception {
		AccountSafeUnBindActivity screen = Robolectric.buildActivity(AccountSafeUnBindActivity.class).setup().get();
		screen.phoneEdit.setText("13912345678");
		screen.nextButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue("no code page", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.step == 1;
			}
		}));
		String code = server.store().find("verify_codes", "mobile", "13912345678").getString("code");
		EditText codeEdit = (EditText) screen.findViewById(R.id.et_safeunbind2_validate);

		codeEdit.setText(code.equals("1111") ? "2222" : "1111");
		screen.confirmButton.performClick();
		String refused = Screens.waitForToast();
		assertEquals(screen.getString(R.string.phone_certification_failure) + "：验证码错误或已过期", refused);
		assertEquals("13800000002", stored().optString("mobile"));

		codeEdit.setText(code);
		screen.confirmButton.performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		}));
		assertEquals("13912345678", stored().optString("mobile"));
		assertTrue(AppHelper.getBoolean2(screen, "cuslogin_mydata_data_mobileBind", false));
		assertEquals(4001, shadowOf(screen).getResultCode());
	}

	private JSONObject stored() {
		return server.store().find("employees", "id", user.optString("id"));
	}
}
