/*
 * Second step of registration (type 1) or password recovery (type 2): shows the phone number,
 * takes a four-character code spread over four boxes, and runs a 60-second resend countdown.
 * onCreate copies the extras from step one, then calls initViews first because every later init
 * call uses its views. Countdown messages (11111, 22222) and request results all arrive at
 * ResultHandler. The handler rewrites the countdown text, stores new keys after a resend and, on a
 * successful registration check, opens LoginDetailRegisterActivity. Recovery does no server check
 * here and hands the code straight to LoginModifyPassActivity.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.ForgotPasswordCodeRequest;
import com.wellavan.base.login.request.KeyIdResponse;
import com.wellavan.base.login.request.QuietResponse;
import com.wellavan.base.login.request.RegeditCheckValidCodeRequest;
import com.wellavan.base.login.request.RegeditSendValidCodeRequest;
import com.wellavan.base.login.request.TenantResponse;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * 注册/忘记密码第二步，输入验证码界面
 *
 */
public class LoginCheck2Activity extends BaseLoginCheckActivity implements View.OnClickListener {
    private Button nextButton;
    EditText codeInput1;
    EditText codeInput2;
    EditText codeInput3;
    EditText codeInput4;
    private TextView regetText;
    private TextView phoneText;
    private TextView timeText;
    /**
     * Set false by onKeyDown. While one of these is true, a delete press in that box only clears
     * the flag instead of moving focus back.
     */
    boolean guard2;
    boolean guard3;
    boolean guard4;
    private String phoneNum;
    LoginCheck2Activity.ResultHandler handler;
    /**
     * Seconds left in the countdown; startCountdown resets it to 60.
     */
    int countdown ;
    private Timer countdownTimer;
    private String regetLabel;
    /**
     * True only between showRegetLink and the next showCountdownText. Clicks on the reget link are
     * ignored while it is false.
     */
    private boolean canReget = false;
	/**
	 * type:1、注册；2、忘记密码
	 */
	public int checkType;
	private String keyId;
	private String userId;
	private String tenantId;
	/**
	 * Set once a resend answer carries code "3". From then on showRegetLink does nothing, so the
	 * link never reappears on this screen.
	 */
	private boolean regetDisabled = false;
	ConfirmDialog waitDialog;
	private View stepTips;
	private View regetLayout;
	ConfirmDialog errorDialog;
	/**
	 * The code that was sent for checking. It is kept so the code forwarded after a successful
	 * check is the one the server accepted, even if the boxes change meanwhile.
	 */
	private String verifiedCode;
	
	private void initHandler() {
		handler = new LoginCheck2Activity.ResultHandler(this);
	}
	
	/**
	 * Only the first call creates the Timer and schedules the task at once and then every 1000 ms.
	 * Later calls reset countdown to 60 and show the countdown text again, leaving the scheduled
	 * task in place. A cancelled timer is not replaced here.
	 */
	private void startCountdown() {
		countdown = 60;
		showCountdownText();
		if(countdownTimer == null) {
			countdownTimer = new Timer();
			countdownTimer.schedule(new LoginCheck2CountdownTask(this), 0, 1000);
		}		
	}
	
	private void initPhoneAndLabel() {
		// Takes the layout's original tvTime text as the countdown label. It must be captured
		// before countdown messages start rewriting tvTime.
		regetLabel = timeText.getText().toString();
		phoneText.setText(phoneNum);
	}
	
	private void bindListeners() {
		nextButton.setOnClickListener(this);
		regetText.setOnClickListener(this);
		codeInput1.addTextChangedListener(new CodeInput1Watcher(this));

		codeInput2.addTextChangedListener(new CodeInput2Watcher(this));

		codeInput3.addTextChangedListener(new CodeInput3Watcher(this));

		codeInput4.addTextChangedListener(new CodeInput4Watcher(this));
		// Type 1 shows the step tips and type 2 hides them. Any other value leaves them as laid
		// out.
		if (checkType == 1) {
			this.stepTips.setVisibility(View.VISIBLE);
		} else if (checkType == 2) {
			this.stepTips.setVisibility(View.GONE);
		}
	}

    /**
     * Joins the four boxes and enables next only when the trimmed result is exactly four
     * characters. For example, "1","2","3","" gives "123" and the button stays disabled.
     */
    final void updateNextButtonState() {
        String str = codeInput1.getText().toString() + codeInput2.getText().toString() + codeInput3.getText().toString() + codeInput4.getText().toString();
        if (str == null || str.trim().length() != 4) {
            disableNextButton();
        }else {
            enableNextButton();
        }
    }	
    
    /**
     * Restarts the countdown before the request is sent, so the link is hidden even if the request
     * fails. The parameters match step one's recovery request, using the number passed from it.
     */
    private void resendVerifyCode() {
		startCountdown();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("params.mobile", phoneNum);
		String value = AppHelper.getString2(ExmobiApp.getInstance(), "cuslogin_select_country_code", "");
        value = TextUtils.isEmpty(value) ? "86" : value;
		requestParams.put("params.areaCode", value);
		requestParams.put("params.md5", StringUtils.md5(LoginUtils.encodeValue(phoneNum)));
		ForgotPasswordCodeRequest forgotPasswordCodeRequest = new ForgotPasswordCodeRequest(
				requestParams);
		new RequestThread(handler, forgotPasswordCodeRequest).start();
	}
    
    
    /**
     * Adds origin "android" and the channel meta-data value, or "default". An empty phone number
     * only shows a toast, but the countdown has already restarted by then.
     */
    private void resendRegisterCode() {
		startCountdown();
		if (phoneNum != null && phoneNum.length() > 0) {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("params.mobile", phoneNum);
			String value = AppHelper.getString2(ExmobiApp.getInstance(), "cuslogin_select_country_code", "");
	        value = TextUtils.isEmpty(value) ? "86" : value;
			requestParams.put("params.areaCode", value);
			requestParams.put("params.md5", StringUtils.md5(LoginUtils.encodeValue(phoneNum)));
			requestParams.put("params.regiterOrigin", "android");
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
		} else {
			CustomToast.showToast(this, this.getString(R.string.input_phone_get_code));
		}

	}
    
    /**
     * Recovery path: the code is not checked here. It is passed on as "checkcode" with keyId,
     * tenantId and userId. Both branches close the progress dialog that onClick opened.
     */
    private void goToModifyPass() {
    	String str = codeInput1.getText().toString() + codeInput2.getText().toString() + codeInput3.getText().toString() + codeInput4.getText().toString();
    	if (str == null || str.trim().length() != 4) {
    		dismissProgressDialog();
			CustomToast.showToast(this, this.getString(R.string.cuslogin_verification_code_input_hint));
		} else {
			dismissProgressDialog();
			Intent intent = new Intent(this, LoginModifyPassActivity.class);
			intent.putExtra("keyid", keyId);
			intent.putExtra("tenantId", tenantId);
			intent.putExtra("userId", userId);
			intent.putExtra("phoneNumber", phoneNum);
			intent.putExtra("checkcode", str);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}    	
    }
    
	/**
	 * Registration path: when the length is valid, the progress dialog stays open until
	 * ResultHandler receives the check result.
	 */
	private void verifyCode() {
		String str = codeInput1.getText().toString() + codeInput2.getText().toString() + codeInput3.getText().toString() + codeInput4.getText().toString();
		if (str == null || str.trim().length() != 4) {
			dismissProgressDialog();
			CustomToast.showToast(this, this.getString(R.string.cuslogin_verification_code_input_hint));
		} else {
			this.verifiedCode = str;
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("params.keyid", keyId);
			requestParams.put("params.validCode", str);
			RegeditCheckValidCodeRequest regeditCheckValidCodeRequest = new RegeditCheckValidCodeRequest(
					requestParams);
			new RequestThread(handler, regeditCheckValidCodeRequest).start();
		}
	}
    
	private void enableNextButton() {
		 nextButton.setEnabled(true);
		 nextButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
		 nextButton.setTextColor(Color.parseColor("#ffffff"));
	}

	private void disableNextButton() {
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
		nextButton.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Hides and blocks the reget link. Called at each countdown start and when resending is
	 * refused.
	 */
	private void showCountdownText() {
		canReget = false;
		regetLayout.setVisibility(View.GONE);
		timeText.setVisibility(View.VISIBLE);
	}
	
	private void showRegetLink() {
		if(!regetDisabled) {
			canReget = true;
			regetLayout.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		nextButton = (Button) this.findViewById(R.id.btn_next);
		codeInput1 = (EditText)this.findViewById(R.id.tv1);
		codeInput2 = (EditText)this.findViewById(R.id.tv2);
		codeInput3 = (EditText)this.findViewById(R.id.tv3);
		codeInput4 = (EditText)this.findViewById(R.id.tv4);
		regetText = (TextView)this.findViewById(R.id.tvReget);
		phoneText = (TextView)this.findViewById(R.id.tvPhone);
		timeText = (TextView)this.findViewById(R.id.tvTime);
		stepTips = this.findViewById(R.id.stepTips);
		regetLayout = this.findViewById(R.id.llReget);
	}
	
	/**
	 * The header's back button asks whether to keep waiting or give up. The listener receives this
	 * activity.
	 */
	private void showCancelDialog() {
		waitDialog = new ConfirmDialog(this,
				"", this.getString(R.string.wait_code),
				ConfirmDialog.TYPE_TWO_BUTTONS, new WaitCodeDialogListener(this));
		waitDialog.setNegativeButtonText(this.getString(R.string.wait_wait));
		waitDialog.setPositiveButtonText(this.getString(R.string.give_up));
		waitDialog.show();
	}
	
	private void showErrorDialog() {
		errorDialog = new ConfirmDialog(this,
				"", this.getString(R.string.error_code),
				ConfirmDialog.TYPE_ONE_BUTTON, new ResetFormListener(this));
		errorDialog.setButtonText(this.getString(R.string.sales_detail_confirm), R.id.button3);
		errorDialog.show();
	}
    
	@Override
	public void HeadOnClick(View view) {
		switch(view.getId()) {
		case R.id.cuslogin_header_left:
			showCancelDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK finishes this step. The only activity started for a result here is
		// LoginDetailRegisterActivity, with request code 0.
		if (resultCode == RESULT_OK) {
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Opens an empty-text progress dialog. Each branch below closes it, either directly on
			// an input error or later in ResultHandler.
			showProgressDialog("");
			if (checkType == 1) {
				verifyCode();
			} else if (checkType == 2) {
				goToModifyPass();
			}
			break;
		case R.id.tvReget:
			// canReget becomes true only after the countdown-end message has shown the link.
			if (canReget) {
				showProgressDialog(getString(R.string.sending_msg));
				if (checkType == 1) {
					resendRegisterCode();
				} else if (checkType == 2) {
					resendVerifyCode();
				}				
			}			
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras come from step one. tenantId and userId are null on the registration path.
		this.checkType = getIntent().getIntExtra("type", 0);
		this.keyId = getIntent().getStringExtra("keyid");
		this.phoneNum = getIntent().getStringExtra("phoneNum");
		this.tenantId = getIntent().getStringExtra("tenantId");
		this.userId = getIntent().getStringExtra("userId");
		setContentView(R.layout.cuslogin_layout_check2);
		this.setTitleText(this.getIntent().getStringExtra("title"));
		initHandler();
		initViews();
		initPhoneAndLabel();
		startCountdown();
		bindListeners();
	}	

	/**
	 * Holds the activity weakly, so messages that arrive after it has been collected are ignored.
	 */
	static class ResultHandler extends Handler {
		private WeakReference<LoginCheck2Activity> activityRef;

		public ResultHandler(LoginCheck2Activity activity) {
			super();
			activityRef = new WeakReference<LoginCheck2Activity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			LoginCheck2Activity activity = activityRef.get();
			if (activity != null) {
				// 11111: 倒计时刷新；22222: 倒计时结束
				if (msg.what != 11111 && msg.what != 22222) {
					activity.dismissProgressDialog();
				}
				if (msg.what == 11111) {
					// In English the seconds follow the label, e.g. arg1 45 gives label + " 45s".
					// Other locales put them first, giving "45" + label.
					if(Locale.ENGLISH.equals(GlobalSettings.locale))
						activity.timeText.setText(activity.regetLabel + " "
								+ msg.arg1 + "s");
					else 
						activity.timeText.setText(msg.arg1 + activity.regetLabel);
				} else if (msg.what == 22222) {
					// The end message restores the plain label. showRegetLink then shows the link
					// unless resending has been disabled.
					activity.timeText.setText(activity.regetLabel);
					activity.showRegetLink();
				// 9: 注册验证码发送结果
				} else if (msg.what == 9) {
					KeyIdResponse response = (KeyIdResponse) msg.obj;
					if (response.isSuccess()) {
						String code = response.code;
						// A successful resend replaces keyId, so the later check uses the newest
						// key.
						if ("1".equals(code)) {
							activity.keyId = response.keyId;
							CustomToast.showToast(activity,
									activity.getString(R.string.has_send_code));
						} else if ("3".equals(code)) {
							if(activity.countdownTimer != null) {
								activity.countdownTimer.cancel();
							}
							activity.timeText.setText(response.message);
							activity.showCountdownText();
							activity.regetDisabled = true;
							CustomToast.showToast(activity, response.message);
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
				// 15: 忘记密码验证码发送结果
				} else if (msg.what == 15) {
					TenantResponse response = (TenantResponse) msg.obj;
					if (response.isSuccess()) {
						String code = response.code;
						// A recovery resend also refreshes the tenantId and userId that
						// goToModifyPass forwards.
						if ("1".equals(code)) {
							activity.keyId = response.keyId;
							activity.tenantId = response.tenantId;
							activity.userId = response.userCode;
							CustomToast.showToast(activity,
									activity.getString(R.string.has_send_code));
						} else if ("3".equals(code)) {
							if(activity.countdownTimer != null) {
								activity.countdownTimer.cancel();
							}
							activity.timeText.setText(response.message);
							activity.showCountdownText();
							activity.regetDisabled = true;
							CustomToast.showToast(activity, response.message);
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
				// 22: 注册验证码校验结果
				} else if (msg.what == 22) {
					QuietResponse response = (QuietResponse) msg.obj;
					if (response.isSuccess()) {
						String code = response.code;
						// The verified code, keyId and phone go to the detail screen, which is
						// started for a result so that its RESULT_OK also closes this step.
						if ("1".equals(code)) {
							Intent intent = new Intent(activity, LoginDetailRegisterActivity.class);
							intent.putExtra("mobile", activity.phoneNum);
							intent.putExtra("keyid", activity.keyId);
							intent.putExtra("validcode", activity.verifiedCode);
							activity.startActivityForResult(intent, 0);
							activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						} else {
							String message = response.message;
							if (message == null || message.length() == 0) {
								message = activity
										.getString(R.string.connect_timeout);
							}
							// Any failure code shows the fixed error-code dialog rather than the
							// server message.
							activity.showErrorDialog();
						}
					} else {
						CustomToast.showNetErrorToast(activity, response.error);
					}
				}
			}
		}
	}
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Acts only on the first delete press, not on repeats. In boxes 2 to 4, an unset guard
        // moves focus to the previous box and clears it; box 1 has no previous box.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
            if (codeInput4.isFocused()) {
                if (guard4) {
                    guard4 = false;
                }else {
                    codeInput3.requestFocus();
                    codeInput3.setText("");
                    guard3 = false;
                }
            }else if (codeInput3.isFocused()) {
                if (guard3) {
                    guard3 = false;
                }else {
                    codeInput2.requestFocus();
                    codeInput2.setText("");
                    guard2 = false;
                }
            }else if (codeInput2.isFocused()) {
                if (guard2) {
                    guard2 = false;
                }else {
                    codeInput1.requestFocus();
                    codeInput1.setText("");
                }
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }  
    
    @Override
	protected void onResume() {
		// Posts to a new main-thread Handler so the keyboard task runs 200 ms after resume. The
		// task receives this activity.
		Handler handler = new Handler();
		handler.postDelayed(new ShowKeyboardTask(this), 200);
		super.onResume();
	}

	@Override
    protected void onDestroy(){
    	// Cancelling the timer stops further runs of the countdown task once the screen is being
    	// destroyed.
    	if(countdownTimer != null) {
    		countdownTimer.cancel();
    	}
    	dismissProgressDialog();
    	super.onDestroy();
    }
}
