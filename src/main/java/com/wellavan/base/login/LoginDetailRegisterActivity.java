/*
 * Runs the last step of company registration. It takes a mobile number, key id and validation code
 * from the starting intent, collects a company code, a company name and the password twice, and
 * enables submit only while all four fields hold non-blank text. On submit it checks lengths and
 * passwords locally, builds a form map signed with a timestamp, and starts a RequestThread whose
 * result goes to the shared handler. The left header button is hidden and the back key is ignored.
 */
package com.wellavan.base.login;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.RegeditSaveTenantRequest;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LoginDetailRegisterActivity extends BaseLoginCheckActivity implements TextWatcher, OnClickListener {
	private Button submitButton;
	EditText companyNameEdit;
	EditText accountEdit;
	private EditText passwordEdit;
	EditText confirmPasswordEdit;
	/**
	 * Taken from the intent; submitRegister stops with a phone error toast if it is null or empty,
	 * and otherwise sends it and hashes it with the timestamp.
	 */
	String mobile;
	/**
	 * Passed on unchanged as params.keyid and params.validCode.
	 */
	private String keyId, validCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_detail_register);
		setTitleText(getString(R.string.new_company_regist));
		mobile = getIntent().getStringExtra("mobile");
		keyId = getIntent().getStringExtra("keyid");
		validCode = getIntent().getStringExtra("validcode");
		initViews();
		// The button starts disabled and stays so until checkInput sees four non-blank fields.
		disableSubmit();
		
		this.findViewById(R.id.cuslogin_header_left).setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		// Puts focus in the account field before the superclass resume runs.
		StringUtils.focusInput(accountEdit);
		super.onResume();
	}


	private void initViews() {
		// One 15-dip size span is shared by all four hints; each hint is its own SpannableString,
		// so the same span can be set on each.
		AbsoluteSizeSpan fm = new AbsoluteSizeSpan(15, true);

		SpannableString companyAccountHit = new SpannableString(
				getString(R.string.cuslogin_check_company_account_hint));
		companyAccountHit.setSpan(fm, 0, companyAccountHit.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		SpannableString companyNameHit = new SpannableString(
				getString(R.string.cuslogin_check_company_name_hint));
		companyNameHit.setSpan(fm, 0, companyNameHit.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		SpannableString passswordHit = new SpannableString(
				getString(R.string.cuslogin_check_psw_hint));
		passswordHit.setSpan(fm, 0, passswordHit.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		SpannableString ensurePasswordHit = new SpannableString(
				getString(R.string.cuslogin_new_psw_again_input_hint));
		ensurePasswordHit.setSpan(fm, 0, ensurePasswordHit.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


		submitButton = (Button) findViewById(R.id.but_register_submit);
		submitButton.setOnClickListener(this);

		accountEdit = (EditText) findViewById(R.id.et_register_account);
		accountEdit.addTextChangedListener(this);

		// Copies the styled text into an immutable SpannedString before using it as the hint.
		SpannedString spannedHint4 = new SpannedString(companyAccountHit);
		accountEdit.setHint(spannedHint4);

		companyNameEdit = (EditText) findViewById(R.id.et_register_title);

		SpannedString spannedHint5 = new SpannedString(companyNameHit);
		companyNameEdit.setHint(spannedHint5);
		// The company name field uses its own TenantNameWatcher, not this activity's watcher.
		// checkInput and enableSubmit are not private, so other classes in this package can call
		// them.
		companyNameEdit
				.addTextChangedListener(new TenantNameWatcher(
						LoginDetailRegisterActivity.this));

		passwordEdit = (EditText) findViewById(R.id.et_register_pwd);
		passwordEdit.setTypeface(Typeface.DEFAULT); // 此处为得到默认字体
		passwordEdit.addTextChangedListener(this);
		SpannedString spannedHint1 = new SpannedString(passswordHit);
		passwordEdit.setHint(spannedHint1);

		confirmPasswordEdit = (EditText) findViewById(R.id.et_register_psd_confirm);
		confirmPasswordEdit.setTypeface(Typeface.DEFAULT); // 此处为得到默认字体
		confirmPasswordEdit.addTextChangedListener(this);

		SpannedString spannedHint = new SpannedString(ensurePasswordHit);
		confirmPasswordEdit.setHint(spannedHint);

	}

	/**
	 * Only checks for non-blank text after trimming, not lengths. For example, the account "ab"
	 * still enables the button, and submitRegister then rejects it for being under 4 characters.
	 */
	final void checkInput() {
		if (accountEdit.getText().toString().trim().length() > 0
				&& companyNameEdit.getText().toString().trim().length() > 0
				&& passwordEdit.getText().toString().trim().length() > 0
				&& confirmPasswordEdit.getText().toString().trim().length() > 0) {
			enableSubmit();
		} else {
			disableSubmit();
		}

	}
	
	final void enableSubmit() {
		submitButton.setEnabled(true);
		submitButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
	}


	private void disableSubmit() {
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
	}

	/**
	 * Checks run in this order: account, company name, passwords, mobile. The first failure shows
	 * a toast and returns before any request starts.
	 */
	private void submitRegister() {
		// The account is not trimmed, so spaces count toward the 4 to 32 range. For example, "
		// abc" has length 4 and passes.
		String accout = accountEdit.getText().toString();
		if (accout == null || accout.length() == 0) {
			CustomToast.showToast(this,
					getString(R.string.company_code_error));
			return;
		}
		if (accout.length() < 4) {
			CustomToast.showToast(this,
					getString(R.string.company_code_error_2));
			return;
		}
		if (accout.length() > 32) {
			CustomToast.showToast(this,
					getString(R.string.company_code_error_3));
			return;
		}
		// The name is trimmed before its 3 to 50 range check.
		String tenantName = companyNameEdit.getText().toString().trim();

		if (tenantName == null || tenantName.length() == 0) {
			CustomToast.showToast(this,
					getString(R.string.company_name_error));
			return;
		}
		if (tenantName.length() < 3) {
			CustomToast.showToast(this,
					getString(R.string.company_name_error_2));
			return;
		} else if (tenantName.length() > 50) {
			CustomToast.showToast(this,
					getString(R.string.company_name_error_3));
			return;
		}

		// Gets both trimmed passwords; a false result stops submission.
		if (!LoginUtils.validatePassword(passwordEdit.getText().toString().trim(), confirmPasswordEdit.getText()
					.toString().trim(), context)) {
				return;
			}


		if (mobile == null || mobile.length() == 0) {
			CustomToast.showToast(this, getString(R.string.phone_error));
			return;
		}

		// register request;
		showProgressDialog("");
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("params.keyid", keyId);
		postParams.put("params.validCode", validCode);
		postParams.put("params.name", companyNameEdit.getText().toString());
		postParams.put("params.code", accountEdit.getText().toString());
		// Reads the stored country code; an empty result falls back to "86".
		String areaCode = AppHelper.getString2(ExmobiApp.getInstance(),
				"cuslogin_select_country_code","");
		postParams.put("params.areaCode", TextUtils.isEmpty(areaCode)?"86":areaCode);
		postParams.put("params.mobile", mobile);
		postParams.put("params.regiterOrigin", "android");
		
		// Stays "default" unless the manifest meta-data holds the channel key. Any exception,
		// including a null metaData bundle, is swallowed and leaves it as "default".
		String origin ="default";
		try{
			ApplicationInfo appInfo = this.getPackageManager()
	          .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo.metaData.containsKey("UMENG_CHANNEL")){
				origin = appInfo.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (Exception e) {}
		
		postParams.put("params.originUrl", origin);
		postParams.put("params.password", confirmPasswordEdit.getText().toString().trim());

		// Formats a 14-digit timestamp from year to second. The same nowTime string is sent as
		// createTime and appended to the mobile number before digesting, so both fields describe
		// the same instant.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		String nowTime = sdf.format(new Date(System.currentTimeMillis()));
		byte[] shaOld = LoginUtils.digest(mobile+nowTime);
		String md5Str = StringUtils.encodeBytes(shaOld);

		postParams.put("params.md5", md5Str);
		postParams.put("params.createTime", nowTime);

		RegeditSaveTenantRequest tempRequest = new RegeditSaveTenantRequest(
				postParams);

		// Disabling the button blocks a second tap while the request runs. It is enabled again
		// only when checkInput runs on an edit, or when other code enables it.
		disableSubmit();
		// The thread is given the handler that receives the request result.
		RequestThread mRequestThread = new RequestThread(handler, tempRequest);
		mRequestThread.start();
	}

	/**
	 * The empty body keeps the back key from closing this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit to the account or either password field.
		checkInput();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View v) {
		// Only the submit button's id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.but_register_submit:
			submitRegister();
			break;
		}
	}

	/**
	 * Built when the activity is constructed and handed this activity, so results posted to it can
	 * reach the activity.
	 */
	private Handler   handler = new RegisterResultHandler(this);
	ConfirmDialog progressView;

}
