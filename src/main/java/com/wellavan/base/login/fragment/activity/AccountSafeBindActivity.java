/*
 * Changes the account's bound mobile number in three steps inside one activity: a view showing the
 * masked current number, a view for entering the new number with a country code, and a view for
 * entering the verification code. The step field picks which of the three views, each inflated
 * once in initView, showStep puts into contentLayout. sendCode stores the new number in mobile and
 * starts a verification-code request. submitVerifyCode then sends that stored number with the
 * entered code. Both requests run on a RequestThread that reports to handler. sendCode must
 * therefore succeed before submitVerifyCode has a number to send.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.MobileRebindRequest;
import com.wellavan.base.login.request.SendMobileVerifyCodeRequest;
import com.wellavan.base.login.util.LoginUtil;
import com.wellavan.base.view.PhoneNumEditText;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 账号安全里面手机号绑定页面
 */
public class AccountSafeBindActivity extends WqBaseActivity{
	/**
	 * The three values that step can hold; step starts at stepBind (0).
	 */
	final private int stepBind=0, stepUnbind=1, stepVerify=2;
	int step=0;
	
	private LinearLayout contentLayout=null;
	/**
	 * Inflating each view once and swapping it in keeps its typed text when the user moves between
	 * steps.
	 */
	private View bindView=null, unbindView=null, verifyView=null;
	
	PhoneNumEditText phoneEdit;
	EditText mobileEdit=null, codeEdit=null;
	Button nextButton, okButton;
	/**
	 * Holds the new number captured by sendCode. The local variable of the same name in initView
	 * is the stored current number instead.
	 */
	String mobile="";
	com.wellavan.compons.view.ConfirmDialog waitDialog;

	TextView countryCodeText;

	/**
	 * 初始化数据
	 */
	private void initView() {
		RelativeLayout view_relative = (RelativeLayout) findViewById(R.id.cuslogin_header_left);
		view_relative.setOnClickListener(new AccountSafeBindClickListener(this));

		TextView view_text = (TextView) findViewById(R.id.cuslogin_header_title);
		view_text.setText(getString(R.string.label_login_13));

		LayoutInflater inflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout) findViewById(R.id.accountsafe_bind_ll);
		bindView = inflater.inflate(R.layout.cuslogin_layout_accountsafebind1, null);

		Button bt = (Button) bindView.findViewById(R.id.but_safebind1_next);
		if (bt != null) {
			bt.setOnClickListener(new AccountSafeBindUnbindListener(this));
		}

		String mobile = AppHelper.getString2(this, "cuslogin_mydata_data_mobile", "");

		mobileEdit = (EditText) bindView.findViewById(R.id.et_safebind1_mobile);
		if (mobileEdit != null) {
			String show_mobile = null;
			// Numbers of 11 or more characters are masked as in "13812345678" -> "138****5678";
			// shorter ones are shown in full.
			if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
				show_mobile = mobile.substring(0, 3) + "****"
						+ mobile.substring(mobile.length() - 4, mobile.length());
			} else {
				show_mobile = mobile;
			}
			mobileEdit.setText(show_mobile);
		}

		unbindView = inflater.inflate(R.layout.cuslogin_layout_accountsafeunbind1, null);

		countryCodeText = (TextView) unbindView.findViewById(R.id.tvSelectCountry);
		String countryCode = AppHelper.getString2(this, "cuslogin_select_country_code", "");
		// "86" is used when no country code is stored, and it is shown as "+86".
		if (TextUtils.isEmpty(countryCode))
			countryCode = "86";
		countryCodeText.setText("+" + countryCode);
		countryCodeText.setOnClickListener(new BindSelectCountryClickListener(this));

		ImageView ivSelectCountry = (ImageView) unbindView.findViewById(R.id.ivSelectCountry);
		ivSelectCountry.setOnClickListener(new BindSelectCountryArrowClickListener(this));

		nextButton = (Button) unbindView.findViewById(R.id.but_safeunbind1_next);

		phoneEdit = (PhoneNumEditText) unbindView.findViewById(R.id.et_safeunbind1_mobile);
		phoneEdit.addTextWatcher(new BindPhoneTextWatcher(this));

		if (nextButton != null) {
			nextButton.setOnClickListener(new BindPhoneConfirmClickListener(this));
		}

		verifyView = inflater.inflate(R.layout.cuslogin_layout_accountsafeunbind2, null);
		okButton = (Button) verifyView.findViewById(R.id.but_safeunbind2_ok);
		if (okButton != null) {
			okButton.setOnClickListener(new BindSubmitClickListener(this));
		}

		codeEdit = (EditText) verifyView.findViewById(R.id.et_safeunbind2_validate);
		// step is still 0 here, so the bind view is shown first.
		showStep();
	}
	
	/**
	 * Enabled state and background are changed together, so the button always looks the way it
	 * behaves.
	 */
	final void enableNextButton(){
	    nextButton.setEnabled(true);
		nextButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
	}

	final void disableNextButton(){
	    nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
	}

	/**
	 * From the first step, goPreviousStep returns result 4001 and leaves. From the number step, it
	 * goes back to the first step and clears the number. From the code step, it asks for
	 * confirmation instead, with "wait" as cancel and "give up" as ok, and leaves the outcome to
	 * the dialog listener.
	 */
	final void goPreviousStep(){
		if(step == stepBind){
			Intent intent = new Intent();
			setResult(4001, intent);
			back();
		}else if(step == stepUnbind){
			step = stepBind;
			showStep();
			if(phoneEdit != null){
				phoneEdit.setText("");
			}
			nextButton.setEnabled(true);
		}else if(step == stepVerify){
			waitDialog = new com.wellavan.compons.view.ConfirmDialog(this, "",
					getString(R.string.wait_code), com.wellavan.compons.view.ConfirmDialog.TYPE_TWO_BUTTONS,
					new BindResultDialogListener(this));
			waitDialog.setCancelText(getString(R.string.wait_wait));
			waitDialog.setOkText(getString(R.string.give_up));
			waitDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// System Back always leaves with result 4001, whatever step is showing.
		Intent intent = new Intent();
		setResult(4001, intent);
		back();
	}
	
	/**
	 * One handler receives the responses to both the send-code request and the rebind request.
	 */
	private Handler handler = new BindResponseHandler(this);

	final void showStep(){
		// Removing the current views first keeps exactly one step view in the container.
		contentLayout.removeAllViews();
		if(step == stepBind){
			contentLayout.addView(bindView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}else if(step == stepUnbind){
			contentLayout.addView(unbindView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}else if(step == stepVerify){
			contentLayout.addView(verifyView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	final void sendCode(){
		// The button is disabled before validation to stop repeat sends; each early return turns
		// it back on.
		nextButton.setEnabled(false);
		mobile = phoneEdit.getPhoneNumber().toString();
		String oldMobile = AppHelper.getString2(this, "cuslogin_mydata_data_mobile", "");
		if(mobile != null && mobile.trim().length() != 0){
			// A number equal to the stored current number is refused, since there would be nothing
			// to change.
			if(mobile.equals(oldMobile)){
				CustomToast.showToast(this, getString(R.string.input_new_phone));
				nextButton.setEnabled(true);
				return;
			}

			showProgressDialog("");

			String token = LoginConfig.getInstance().getToken(this);
			String signName = getString(R.string.cuslogin_signName);
			// The signature built from the number is encoded with StringUtils.encode before it
			// goes into the request.
			String mobileSign = LoginUtil.buildSign(mobile);
			mobileSign = StringUtils.encode(mobileSign);
			SendMobileVerifyCodeRequest request = new SendMobileVerifyCodeRequest(
					token, mobile, signName, mobileSign);
			new RequestThread(handler, request).start();
		}else{
			CustomToast.showToast(this, getString(R.string.cuslogin_phone_num_input_hint));
			nextButton.setEnabled(true);
		}
	}

	final void submitVerifyCode(){
		okButton.setEnabled(false);

		String validateCode = codeEdit.getText().toString();
		// A code that is empty or only whitespace is refused, and the ok button is turned back on.
		if(validateCode != null && validateCode.trim().length() != 0){
			showProgressDialog("");
			String token = LoginConfig.getInstance().getToken(this);
			// Uses the mobile field set by sendCode, not the number currently typed in the field.
			MobileRebindRequest request = new MobileRebindRequest(token, mobile, validateCode);
			new RequestThread(handler, request).start();
		}else{
			CustomToast.showToast(this, getString(R.string.cuslogin_verification_code_input_hint));
			okButton.setEnabled(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 3100:

				if (data == null) {
					break;
				}

				String countryCode = data.getStringExtra("countryCode");
				if (TextUtils.isEmpty(countryCode)) {
					break;
				}
				countryCodeText.setText("+" + countryCode);
				// && binds tighter than ||, so 11 digits enables Next for any country. For
				// example, "44" with 5 digits enables Next, while "86" with 10 digits disables it.
				if (!"86".equals(countryCode)
						&& phoneEdit.getPhoneNumber().length() > 0
						|| phoneEdit.getPhoneNumber().length() == 11) {
					//用户选择的地区为国外且手机号有输入，或手机号已满11位
					enableNextButton();
				} else {
					disableNextButton();
				}
				break;
			default:
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_accountsafebind);
		initView();
	}
}
