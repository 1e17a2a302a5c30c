/*
 * Collects a phone number as the first step of registration (type 1) or password recovery (type
 * 2), has the user confirm it, and asks the server for a verification code. onCreate reads the
 * type, shows the matching sections in initViews and wires the listeners. The send methods start a
 * RequestThread that reports back through ResultHandler. On success code "1" the handler stores
 * the returned keyId and opens LoginCheck2Activity with the phone, type, title and key, plus
 * tenant and user ids for recovery. Country selection comes back through onActivityResult with
 * request code 3100, which re-evaluates whether the next button may be enabled.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.ForgotPasswordCodeRequest;
import com.wellavan.base.login.request.KeyIdResponse;
import com.wellavan.base.login.request.RegeditSendValidCodeRequest;
import com.wellavan.base.login.request.TenantResponse;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.view.PhoneNumEditText;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import org.apache.cordova.util.Util;

/**
 * 注册/忘记密码，填手机号界面
 *
 */
public class LoginCheck1Activity extends BaseLoginCheckActivity implements View.OnClickListener {
    private Button nextButton;
    PhoneNumEditText phoneInput;
    ConfirmDialog promptDialog;
	/**
	 * type:1、注册；2、忘记密码
	 */
	public int checkType;
	/**
	 * Filled from a send response with code "1". It must be set before goToCheck2 runs, because it
	 * is copied into the "keyid" extra.
	 */
	private String keyId;
	TextView countryCodeText;
	/**
	 * Created in onCreate, before any request can start, and handed to every RequestThread as the
	 * target for results.
	 */
	private ResultHandler handler;
	private TextView agreementTextEn;
	private TextView agreementTextCn;
	ConfirmDialog confirmDialog;
	
	private void bindListeners() {
		nextButton.setOnClickListener(this);
		agreementTextCn.setOnClickListener(this);
		agreementTextEn.setOnClickListener(this);
		phoneInput.setTextWatcher(new PhoneTextWatcher(this));
	}
	
	/**
	 * Builds the step-two intent with spaces stripped from the number, e.g. "138 0000 0000"
	 * becomes "13800000000". tenantId and tenantGlobalUserId are added only when non-null, so on
	 * the registration path (proceedToCheck2) those extras are absent and step two reads null for
	 * them.
	 */
	private void goToCheck2(String tenantId, String tenantGlobalUserId) {
		Intent intent = new Intent(this, LoginCheck2Activity.class);
		intent.putExtra("phoneNum", phoneInput.getPhoneNumber().replace(" ", ""));
		intent.putExtra("title", getIntent().getStringExtra("title"));
		intent.putExtra("type", this.checkType);
		intent.putExtra("keyid", keyId);
		if(tenantId != null)
			intent.putExtra("tenantId", tenantId);
		if(tenantGlobalUserId != null)
			intent.putExtra("userId", tenantGlobalUserId);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Enabling and disabling change both the enabled flag and the background drawable. The text
	 * stays white in both states.
	 */
	final void enableNextButton() {
		 nextButton.setEnabled(true);
		 nextButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
		 nextButton.setTextColor(Color.parseColor("#ffffff"));
	}

	final void disableNextButton() {
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
		nextButton.setTextColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * Recovery request: the number has its spaces stripped, the area code comes from the stored
	 * "cuslogin_select_country_code" setting with "86" when that is empty, and md5 is taken of
	 * LoginUtils.encodeValue applied to the stripped number. The answer comes back to
	 * ResultHandler.
	 */
	final void sendVerifyCode() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("params.mobile", phoneInput.getPhoneNumber().replace(" ", ""));
		String value = AppHelper.getString2(ExmobiApp.getInstance(), "cuslogin_select_country_code", "");
        value = TextUtils.isEmpty(value) ? "86" : value;
		requestParams.put("params.areaCode",value);
		requestParams.put("params.md5", StringUtils.md5(LoginUtils.encodeValue(phoneInput.getPhoneNumber().replace(" ", ""))));
		ForgotPasswordCodeRequest forgotPasswordCodeRequest = new ForgotPasswordCodeRequest(
				requestParams);
		new RequestThread(handler, forgotPasswordCodeRequest).start();
	}
	
	/**
	 * Same parameters as sendVerifyCode, plus the "android" origin and an origin value read from
	 * the app's channel meta-data.
	 */
	final void sendRegisterCode() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("params.mobile", phoneInput.getPhoneNumber().replace(" ", ""));
		String value = AppHelper.getString2(ExmobiApp.getInstance(), "cuslogin_select_country_code", "");
        value = TextUtils.isEmpty(value) ? "86" : value;
		requestParams.put("params.areaCode", value);
		requestParams.put("params.md5", StringUtils.md5(LoginUtils.encodeValue(phoneInput.getPhoneNumber().replace(" ", ""))));
		requestParams.put("params.regiterOrigin", "android");
		// Stays "default" when the key is absent or when any exception is thrown, including a
		// missing meta-data bundle, because metaData is dereferenced inside the try.
		String originUrl = "default";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData.containsKey("UMENG_CHANNEL")) {
				originUrl = appInfo.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (Exception e) {
			
		}
		requestParams.put("params.originUrl", originUrl);
		RegeditSendValidCodeRequest getCodeRequest = new RegeditSendValidCodeRequest(
				requestParams);
		new RequestThread(handler, getCodeRequest).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only asks the user to confirm the number as typed, with spaces included. Nothing is sent
		// here; the dialog listener receives this activity and the clicked view.
		case R.id.btn_next:
			confirmDialog =
        	        new ConfirmDialog(LoginCheck1Activity.this, "",
        	        		getString(R.string.confirm_phone)+ "："+ phoneInput.getPhoneNumber(), 
        	        		ConfirmDialog.TYPE_TWO_BUTTONS, 
        	        		new SendCodeDialogListener(this, v));
			confirmDialog.setNegativeButtonText(getString(R.string.cancel));
			confirmDialog.setPositiveButtonText(getString(R.string.ok_3));
        	confirmDialog.show();
			break;
		// The country label and its arrow icon both open the country list. 3100 is the request
		// code that onActivityResult matches.
		case R.id.tvSelectCountry:
		case R.id.ivSelectCountry:{
			Intent intent = new Intent(this, LoginSelectCountryActivity.class);
			startActivityForResult(intent, 3100);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
		case R.id.tvAgreeMent_cn:
		case R.id.tvAgreeMent_en:{
		    Intent intent = new Intent(this, CockpitMainActivity.class);
		    intent.putExtra("title", this.getString(R.string.cuslogin_service_agreement));
		    String url = "http://mobile.app.example/p-alone-122.html";
		    // A language parameter is added to the agreement address before it is passed to the
		    // web screen as "openurl".
		    url = Util.addLanguageFormatForUrl(url);
		    intent.putExtra("openurl", url);
		    this.startActivity(intent);
		    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);            
            break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3100: {
			// The result code is not checked; any returned intent with a non-empty "countryCode"
			// updates the screen.
			if (data != null) {
				String code = data.getStringExtra("countryCode");
                if (!TextUtils.isEmpty(code)) {
                	// Only the displayed label changes here. The send methods read the stored
                	// country setting, not this text.
                	countryCodeText.setText("+" + code);
                    //非中国地区
                	if ((!"86".equals(code) && phoneInput.getPhoneNumber().length() > 0)
                			|| phoneInput.getPhoneNumber().length() == 11) {
						enableNextButton();
					} else {
						disableNextButton();
					}
                }
				
            }				
			break;
		}			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews, which picks the visible sections from it. A missing extra gives
		// 0, which matches neither branch there and leaves the layout defaults.
		this.checkType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.cuslogin_layout_check1);
		setTitleText(getIntent().getStringExtra("title"));
        // Created on the UI thread, so the handler is bound to the main Looper and its results
        // touch views safely.
        handler = new ResultHandler(this);
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the return from step two or the country list.
		phoneInput.hideKeyboardDelayed();
		super.onResume();
	}

	private void initViews() {
		nextButton = (Button) this.findViewById(R.id.btn_next);
		phoneInput = (PhoneNumEditText) this.findViewById(R.id.editText1);		
		
		View forgetPasswordView = this. findViewById(R.id.forgetpass_linearlayout);
		View registerViewCn = this.findViewById(R.id.register_linearlayout_cn);
		agreementTextCn = (TextView)this.findViewById(R.id.tvAgreeMent_cn);
		View registerViewEn = this.findViewById(R.id.register_linearlayout_en);
		agreementTextEn = (TextView)this.findViewById(R.id.tvAgreeMent_en);
		View llStepTips = this.findViewById(R.id.stepTips);
		View phoneIconView = this.findViewById(R.id.ivPhoneIcon);
		View countryTextView = this.findViewById(R.id.textView1);
		// Registration shows the agreement row in the language matching GlobalSettings.locale,
		// plus the step tips. Recovery shows the forgot-password section and hides both agreement
		// rows.
		if (checkType == 1) {
			forgetPasswordView.setVisibility(View.GONE);
			phoneIconView.setVisibility(View.VISIBLE);
			if(Locale.ENGLISH.equals(GlobalSettings.locale)){
				registerViewCn.setVisibility(View.GONE);
				registerViewEn.setVisibility(View.VISIBLE);
			} else {
				registerViewCn.setVisibility(View.VISIBLE);
				registerViewEn.setVisibility(View.GONE);
			}
			
			llStepTips.setVisibility(View.VISIBLE);
			countryTextView.setVisibility(View.GONE);
		} else if (checkType == 2) {
			forgetPasswordView.setVisibility(View.VISIBLE);
			phoneIconView.setVisibility(View.VISIBLE);
			llStepTips.setVisibility(View.GONE);
			registerViewCn.setVisibility(View.GONE);
			registerViewEn.setVisibility(View.GONE);
			countryTextView.setVisibility(View.GONE);
		} 
		
		countryCodeText = (TextView)this.findViewById(R.id.tvSelectCountry);
		  // Uses the same stored setting and "86" fallback as the send methods, so the label and
		  // the request agree until a new country is picked.
		  String code = AppHelper.getString2(this, "cuslogin_select_country_code", "");
	      code = TextUtils.isEmpty(code) ? "86" : code;
	  	  countryCodeText.setText("+" + code);
	  	  countryCodeText.setOnClickListener(this);
	  	  ImageView ivSelectCountry=(ImageView)this.findViewById(R.id.ivSelectCountry);
	  	  ivSelectCountry.setOnClickListener(this);
	}
	
	
	private void proceedToCheck2() {
		goToCheck2(null, null);
	}
	
	/**
	 * Holds the activity weakly so a pending result does not keep a closed screen alive. Once the
	 * activity has been collected, messages are dropped.
	 */
	static class ResultHandler extends Handler {
		private WeakReference<LoginCheck1Activity> activityRef;

		public ResultHandler(LoginCheck1Activity activity) {
			super();
			activityRef = new WeakReference<LoginCheck1Activity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			LoginCheck1Activity activity = activityRef.get();
			if (activity != null) {
				// Every result closes the progress dialog and makes the button clickable again.
				// The background change that enableNextButton also applies is not made here.
				activity.dismissProgressDialog();
				activity.nextButton.setEnabled(true);
				// 9: 注册验证码发送结果
				if (msg.what == 9) {
					KeyIdResponse response = (KeyIdResponse) msg.obj;
					if (response.isSuccess()) {
						String code = response.code;
						// Registration success: keyId is stored before proceedToCheck2 so it
						// reaches the intent. No tenant or user id is passed on this path.
						if ("1".equals(code)) {
							activity.keyId = response.keyId;
							CustomToast.showToast(activity,
									activity.getString(R.string.has_send_code));
							activity.proceedToCheck2();
						} else if ("2".equals(code)) {
							activity.promptDialog = new ConfirmDialog(activity, "",
									response.message,
									ConfirmDialog.TYPE_TWO_BUTTONS,
									new ExistingPhoneDialogListener(this, activity));
							activity.promptDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
							activity.promptDialog.setButtonText(activity.getString(R.string.go_login), R.id.button1);
							activity.promptDialog.setButtonText(activity.getString(R.string.cancel), R.id.button2);
							activity.promptDialog.show();
						} else {
							// Any other code shows the server message, or the timeout string when
							// the message is empty.
							if (TextUtils.isEmpty(response.message)) {
								response.message = activity
										.getString(R.string.connect_timeout);
							}
							CustomToast.showToast(activity, response.message);
						}
					} else {
						CustomToast.showNetErrorToast(activity, response.error);
					}
				// 15: 忘记密码验证码发送结果
				} else if (msg.what == 15) {
					TenantResponse response = (TenantResponse) msg.obj;
					if (response.isSuccess()) {
						String code = response.code;
						// Recovery success forwards tenantId, and userCode as the "userId" extra.
						// The toast is shown after the next screen has been started.
						if ("1".equals(code)) {
							activity.keyId = response.keyId;
							activity.goToCheck2(response.tenantId,
									response.userCode);
							CustomToast.showToast(activity,
									activity.getString(R.string.has_send_code));
						} else if ("2".equals(code)) {
							activity.promptDialog = new ConfirmDialog(activity,
									"", response.message,
									ConfirmDialog.TYPE_ONE_BUTTON,
									new DismissDialogListener(this, activity));
							activity.promptDialog.setButtonText(
									activity.getString(R.string.sales_detail_confirm),
									R.id.button3);
							activity.promptDialog.show();
						} else {
							if (TextUtils.isEmpty(response.message)) {
								response.message = activity
										.getString(R.string.connect_timeout);
							}
							CustomToast.showToast(activity, response.message);
						}
					} else {
						CustomToast.showNetErrorToast(activity, response.error);
					}
				}
			}
		}
	}
}
