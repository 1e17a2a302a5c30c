package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * Registering a company from the login screen's register link: the phone number gets a
 * verify code (LoginCheck1Activity), the code is typed (LoginCheck2Activity), the company and its
 * admin are saved (LoginDetailRegisterActivity), LoginRegisterSuccessActivity shows them and its
 * OK logs the new admin in from the login screen (the stand-in answers with the lapsed lease).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterCompanyTest {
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

	/** Types the number on the first step, taps next, confirms the number and returns the second step. */
	static LoginCheck2Activity sendCode(LoginCheck1Activity check, String phone) throws Exception {
		Screens.type(check.phoneInput, phone);
		Screens.tap(check.findViewById(R.id.btn_next));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		return Screens.open(LoginCheck2Activity.class);
	}

	/** Types the code the stand-in sent to the phone into the four boxes of the second step. */
	static void typeCode(BackendServer server, LoginCheck2Activity check) throws Exception {
		String code = server.store().find("verify_codes", "id", check.getIntent().getStringExtra("keyid")).getString("code");
		int[] boxes = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4 };
		for (int i = 0; i < 4; i++) {
			Screens.type(check.findViewById(boxes[i]), code.substring(i, i + 1));
		}
	}

	/** From the login screen's register link to the company form, with the phone's code typed. */
	private LoginDetailRegisterActivity companyForm(LoginHomeActivity home, String phone) throws Exception {
		Screens.tap(home.findViewById(R.id.tv_register));
		LoginCheck1Activity first = Screens.open(LoginCheck1Activity.class);
		Screens.savePng(first, new File("target/screens/register-phone.png"));
		LoginCheck2Activity check = sendCode(first, phone);
		typeCode(server, check);
		Screens.savePng(check, new File("target/screens/register-code.png"));
		Screens.tap(check.findViewById(R.id.btn_next));
		return Screens.open(LoginDetailRegisterActivity.class);
	}

	@Test
	public void aCompanyIsRegisteredWithTheCodeSentToThePhone() throws Exception {
		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
		LoginDetailRegisterActivity form = companyForm(home, "13900001111");
		Screens.type(form.findViewById(R.id.et_register_title), "蓝天食品有限公司");
		Screens.type(form.findViewById(R.id.et_register_account), "lantian");
		Screens.type(form.findViewById(R.id.et_register_pwd), "abc12345");
		Screens.type(form.findViewById(R.id.et_register_psd_confirm), "abc12345");
		Screens.savePng(form, new File("target/screens/register-form.png"));
		Screens.tap(form.findViewById(R.id.but_register_submit));

		LoginRegisterSuccessActivity success = Screens.open(LoginRegisterSuccessActivity.class);
		Screens.savePng(success, new File("target/screens/register-success.png"));
		List<String> shown = Screens.texts(success.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("lantian") && shown.contains("13900001111"));
		JSONObject company = server.store().find("companies", "code", "lantian");
		assertEquals("蓝天食品有限公司", company.getString("name"));
		JSONObject admin = server.store().find("employees", "mobile", "13900001111");
		assertEquals(company.getString("id"), admin.getString("tenant_id"));
		assertEquals("1", admin.getString("is_admin"));

		// OK hands the number and password to the login screen, which logs in by phone
		Screens.tap(success.findViewById(R.id.but_ok));
		LoginLeaseActivity lease = Screens.open(LoginLeaseActivity.class);
		assertEquals(company.getString("id"), lease.getIntent().getStringExtra("tenantId"));
		assertEquals("13900001111", home.phoneEdit.getPhoneNumber());
	}

	/** A space the keyboard leaves after the confirmed password is not stored with the password. */
	@Test
	public void theTypedPasswordIsStoredWithoutTheConfirmFieldsTrailingSpace() throws Exception {
		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
		LoginDetailRegisterActivity form = companyForm(home, "13900003333");
		Screens.type(form.findViewById(R.id.et_register_title), "绿野食品有限公司");
		Screens.type(form.findViewById(R.id.et_register_account), "lvye");
		Screens.type(form.findViewById(R.id.et_register_pwd), "abc12345");
		Screens.type(form.findViewById(R.id.et_register_psd_confirm), "abc12345 ");
		Screens.tap(form.findViewById(R.id.but_register_submit));
		Screens.open(LoginRegisterSuccessActivity.class);
		assertEquals("abc12345", server.store().find("employees", "mobile", "13900003333").getString("password"));
	}

	/** The form's own checks: a company code under 4 characters is refused with its reason, nothing saved. */
	@Test
	public void aShortCompanyCodeIsRefused() throws Exception {
		LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, new Intent()).setup().get();
		LoginDetailRegisterActivity form = companyForm(home, "13900002222");
		Screens.type(form.findViewById(R.id.et_register_title), "蓝天食品有限公司");
		Screens.type(form.findViewById(R.id.et_register_account), "lt1");
		Screens.type(form.findViewById(R.id.et_register_pwd), "abc12345");
		Screens.type(form.findViewById(R.id.et_register_psd_confirm), "abc12345");
		org.robolectric.shadows.ShadowToast.reset();
		Screens.tap(form.findViewById(R.id.but_register_submit));
		assertEquals("企业代码不能少于4位", Screens.toastText());
		assertEquals(null, server.store().find("companies", "code", "lt1"));
	}
}
