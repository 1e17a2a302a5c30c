package com.wellavan.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 4: registering a company from the login screen's register link: the phone number gets a
 * verify code (LoginCheck1Activity), the code is checked (LoginCheck2Activity), the company and
 * its admin are saved (LoginDetailRegisterActivity) and LoginRegisterSuccessActivity shows them.
 */
@RunWith(RobolectricTestRunner.class)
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

	/** Types the code the stand-in sent for this keyid into the four boxes. */
	static void typeCode(BackendServer server, LoginCheck2Activity check, String keyId) throws Exception {
		String code = server.store().find("verify_codes", "id", keyId).getString("code");
		EditText[] boxes = { check.codeInput1, check.codeInput2, check.codeInput3, check.codeInput4 };
		for (int i = 0; i < 4; i++) {
			boxes[i].setText(code.substring(i, i + 1));
		}
	}

	/** Types the number on the first step, confirms it and returns the second step it opens. */
	static Intent sendCode(LoginCheck1Activity check, String phone) throws Exception {
		check.phoneInput.setText(phone);
		check.findViewById(R.id.btn_next).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.button1).performClick();
		return Screens.waitForStart();
	}

	@Test
	public void aCompanyIsRegisteredWithTheCodeSentToThePhone() throws Exception {
		Intent register = new Intent().putExtra("title", "新企业注册").putExtra("type", 1);
		LoginCheck1Activity first = Robolectric.buildActivity(LoginCheck1Activity.class, register).setup().get();
		Intent second = sendCode(first, "13900001111");
		assertEquals(LoginCheck2Activity.class.getName(), second.getComponent().getClassName());

		LoginCheck2Activity check = Robolectric.buildActivity(LoginCheck2Activity.class, second).setup().get();
		typeCode(server, check, second.getStringExtra("keyid"));
		check.findViewById(R.id.btn_next).performClick();
		Intent details = Screens.waitForStart();
		assertEquals(LoginDetailRegisterActivity.class.getName(), details.getComponent().getClassName());

		LoginDetailRegisterActivity form = Robolectric.buildActivity(LoginDetailRegisterActivity.class, details).setup().get();
		form.companyNameEdit.setText("蓝天食品有限公司");
		form.accountEdit.setText("lantian");
		((EditText) form.findViewById(R.id.et_register_pwd)).setText("abc12345");
		form.confirmPasswordEdit.setText("abc12345");
		form.findViewById(R.id.but_register_submit).performClick();
		Intent done = Screens.waitForStart();
		assertNotNull(done);
		assertEquals(LoginRegisterSuccessActivity.class.getName(), done.getComponent().getClassName());

		JSONObject company = server.store().find("companies", "code", "lantian");
		assertEquals("蓝天食品有限公司", company.getString("name"));
		JSONObject admin = server.store().find("employees", "mobile", "13900001111");
		assertEquals(company.getString("id"), admin.getString("tenant_id"));
		assertEquals("1", admin.getString("is_admin"));

		LoginRegisterSuccessActivity success = Robolectric.buildActivity(LoginRegisterSuccessActivity.class, done).setup().get();
		assertEquals("lantian", ((TextView) success.findViewById(R.id.tvTenantId)).getText().toString());
		assertEquals("13900001111", ((TextView) success.findViewById(R.id.tvUserAccount)).getText().toString());
	}
}
