/*
 * Collects company-code or phone credentials, checks them and starts an authentication request,
 * then opens the main screen from loginResult when it is set. initViews wires the widgets and
 * pre-fills them from saved preferences and custom config flags. Tab selection sets loginType,
 * which both updateLoginButton and doLogin read to decide which fields count. doLogin encrypts the
 * password and hands a ClientAuthRequest to a RequestThread that reports to loginHandler. The
 * exitOnDestroy flag, changed by onPause, onResume and a successful login, decides in onDestroy
 * whether the whole process is shut down.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.AppManager;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.storage.SettingsFile;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.broadcast.LocationTracker;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.ClientAuthRequest;
import com.wellavan.base.login.request.ClientAuthLoginResponse;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.triallogin.TrialCheckPhoneActivity;
import com.wellavan.base.view.AccountEditTextNoVerify;
import com.wellavan.base.view.PasswordEditText_hasForget;
import com.wellavan.base.view.PhoneNumEditText;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;
import com.wellavan.lightapp.dailyreport.util.HttpCommonUtil;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.tracker.net.TrackerRequestThread;
import com.wellavan.lightwork.tracker.net.message.RequestHeader;

import java.util.Date;

import org.apache.cordova.util.Util;

public class LoginHomeActivity extends Activity implements View.OnClickListener {
	private View companyLayout;
	private View phoneLayout;
	PhoneNumEditText phoneEdit;
	AccountEditTextNoVerify companyCodeEdit, selfCodeEdit;
	PasswordEditText_hasForget phonePasswordEdit,
			companyPasswordEdit;
	private Button companyTabButton, phoneTabButton;
	Button loginButton;
	
	private RelativeLayout settingLayout;
	private EditText ipEdit, portEdit;
	private CheckBox httpsCheckBox;

	/**
	 * Holds "company" or "phone" and is set only by the two tab methods; doLogin turns it into the
	 * request codes "1" and "2".
	 */
	String loginType;

	LoadingDialog loadingDialog;
	ConfirmDialog tipDialog, networkDialog,trialDialog;

	/**
	 * Read in onDestroy, where true kills the process. It is set true on every resume and false on
	 * pause and after onLoginSuccess hands off to LoginMainActivity.
	 */
	private boolean exitOnDestroy = true;

	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Counts taps on tvTitle toward revealing the server settings panel and goes back to 0 once
	 * the panel opens.
	 */
	private int titleTapCount = 0;
	private int companyTapCount = 0;
	ClientAuthLoginResponse loginResult;
	/**
	 * The register* values go to LoginMainActivity only while isRegister is true, and isRegister
	 * is cleared after each successful hand-off.
	 */
	boolean isRegister = false;
	/**
	 * While true, doLogin refuses to log in on a device that LoginUtils reports as an emulator.
	 */
	private boolean needRealDevice = true;
	String registerCpName = "";
	String registerCpCode = "";
	String registerUCode = "";
	String registerPass = "";

	/**
	 * Passed to the RequestThread started by doLogin, so it receives the result of the auth
	 * request.
	 */
	final Handler loginHandler = new LoginHomeHandler(this);

	/**
	 * Both are captured in onCreate on logout, before the stored password is wiped, and
	 * openOtherLogin passes them on.
	 */
	private String savedAccount;
	private String savedLoginType;

	private BroadcastReceiver resultReceiver;

	/**
	 * Looks up the widgets and attaches click, focus and text listeners. Each optional element
	 * (mobile tab switch, email login, register, forget-password, trial, protocol) is shown only
	 * when its custom config value is exactly "true".
	 */
	private void initViews() {
		LinearLayout llSwitch = (LinearLayout) findViewById(R.id.llSwitch);
		if (!"true".equals(LoginUtils.getCustomConfig("showauthmobile"))) {
			llSwitch.setVisibility(View.INVISIBLE);
		}
		
		phoneEdit = (PhoneNumEditText) findViewById(R.id.et_phone);
		phoneEdit.setEditFocusListener(new HomeFirstInputFocusListener(LoginHomeActivity.this));
		phonePasswordEdit = (PasswordEditText_hasForget) findViewById(R.id.et_password);

		companyTabButton = (Button) findViewById(R.id.btnCompany);
		phoneTabButton = (Button) findViewById(R.id.btnPhone);
		companyCodeEdit = (AccountEditTextNoVerify) findViewById(R.id.etCompanyAccount);
		companyCodeEdit.setHint(getString(R.string.input_company_code));
		companyCodeEdit.setEditFocusListener(new HomeSecondInputFocusListener(LoginHomeActivity.this));
		
		selfCodeEdit = (AccountEditTextNoVerify) findViewById(R.id.etAccount);
		selfCodeEdit.setHint(getString(R.string.input_self_code));
		selfCodeEdit.setEditFocusListener(new HomeThirdInputFocusListener(LoginHomeActivity.this));
		
		companyPasswordEdit = (PasswordEditText_hasForget) findViewById(R.id.etPassword);

		phoneLayout = (View) findViewById(R.id.id_homeemail_linelay_content);
		companyLayout = (View) findViewById(R.id.llCompany);

		// Saved type "1" is a company login. The company and account are restored either way, but
		// the saved password only when this screen was not opened by a logout.
		if ("1".equals(AppHelper.getString2(this, "_loginType", ""))) {
			if (getIntent().getBooleanExtra("isLoginout", false)) {
				companyCodeEdit.setText(AppHelper.getString2(this, "_loginCompany", ""));
				selfCodeEdit.setText(AppHelper.getString2(this, "_loginAccount", ""));
			} else {
				companyCodeEdit.setText(AppHelper.getString2(this, "_loginCompany", ""));
				selfCodeEdit.setText(AppHelper.getString2(this, "_loginAccount", ""));
				companyPasswordEdit.setText(AppHelper.getString2(this, "_loginPassword", ""));
			}
		}

		// This runs after the saved-login restore, so a configured ecid overrides any saved
		// company code, and the company name row is hidden.
		String ecid = LoginUtils.getCustomConfig("ecid");
		if (!TextUtils.isEmpty(ecid)) {
			companyCodeEdit.setText(ecid);
			((LinearLayout) findViewById(R.id.llCompanyName)).setVisibility(View.GONE);
			findViewById(R.id.viewCompanybottomeLine).setVisibility(View.GONE);
		}

		RelativeLayout rlEmail = (RelativeLayout) findViewById(R.id.id_rl_home_tv_switch);
		rlEmail.setOnClickListener(this);
		if (!"true".equals(LoginUtils.getCustomConfig("showemaillogin"))) {
			rlEmail.setVisibility(View.INVISIBLE);
			findViewById(R.id.id_email_aboveline).setVisibility(View.INVISIBLE);
		}

		// Hidden server settings panel. The four preset buttons only fill the host, port and HTTPS
		// fields, and nothing is stored until the save button is pressed.
		settingLayout = (RelativeLayout) findViewById(R.id.id_relay_setting);
		Button xwButton = (Button) findViewById(R.id.id_btn_xw);
		Button cs1Button = (Button) findViewById(R.id.id_btn_cs1);
		Button cs2Button = (Button) findViewById(R.id.id_btn_cs2);
		Button cs3Button = (Button) findViewById(R.id.id_btn_206);
		xwButton.setOnClickListener(this);
		cs1Button.setOnClickListener(this);
		cs2Button.setOnClickListener(this);
		cs3Button.setOnClickListener(this);

		ipEdit = (EditText) findViewById(R.id.id_et_newip);
		portEdit = (EditText) findViewById(R.id.id_et_newport);
		httpsCheckBox = (CheckBox) findViewById(R.id.id_cb_https);
		Button saveButton = (Button) findViewById(R.id.id_but_setting_save);
		saveButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);


		// One shared watcher is attached to all five credential inputs.
		phoneEdit.addTextWatcher(textWatcher);
		phonePasswordEdit.addTextWatcher(textWatcher);

		// Saved type "2" is a phone login and is restored the same way: the number always, the
		// password only when the screen was not opened by a logout.
		if ("2".equals(AppHelper.getString2(this, "_loginType", ""))) {
			phoneEdit.setText(AppHelper.getString2(this, "_loginAccount", ""));
			if (!getIntent().getBooleanExtra("isLoginout", false)) {
				phonePasswordEdit.setText(AppHelper.getString2(this, "_loginPassword", ""));
			}
		}

		TextView registerText = (TextView) findViewById(R.id.tv_register);
		registerText.setOnClickListener(this);

		if (!"true".equals(LoginUtils.getCustomConfig("showregister"))) {
			registerText.setVisibility(View.INVISIBLE);
		}

		if (!"true".equals(LoginUtils.getCustomConfig("showforgetpass"))) {
			companyPasswordEdit.setForgetVisible(false);
			phonePasswordEdit.setForgetVisible(false);
		}else{
			companyPasswordEdit.setForgetVisible(true);
			phonePasswordEdit.setForgetVisible(true);
		}

		phonePasswordEdit.setEditFocusListener(new HomeFourthInputFocusListener(LoginHomeActivity.this));

		companyPasswordEdit.setEditFocusListener(new HomeFifthInputFocusListener(LoginHomeActivity.this));
		
		
		TextView tvTrialAcctLogin = (TextView) findViewById(R.id.tv_trial_account);
		tvTrialAcctLogin.setOnClickListener(this);
		
		if("true".equals(LoginUtils.getCustomConfig("showtrial"))){
			tvTrialAcctLogin.setVisibility(View.VISIBLE);
		}else{
			tvTrialAcctLogin.setVisibility(View.GONE);
		}

		// Single-button dialog that doLogin reuses for every validation message and for the
		// emulator refusal.
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), ConfirmDialog.TYPE_SINGLE_BUTTON, new HomeOkDialogClickListener(LoginHomeActivity.this));
		
		trialDialog = new ConfirmDialog(LoginHomeActivity.this, "", ConfirmDialog.TYPE_DOUBLE_BUTTON, new HomeConfirmDialogClickListener(LoginHomeActivity.this));

		companyCodeEdit.addTextWatcher(textWatcher);
		selfCodeEdit.addTextWatcher(textWatcher);
		companyPasswordEdit.addTextWatcher(textWatcher);


		TextView protocolText = (TextView) findViewById(R.id.login_protocol_button);
		protocolText.setOnClickListener(this);

		if (!"true".equals(LoginUtils.getCustomConfig("showprotocol"))) {
			findViewById(R.id.login_protocol_lay).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the panel from the current GlobalSettings values, so saving without edits writes back
	 * the same host, port and HTTPS flag.
	 */
	private void showDevSettings() {
		SettingsFile settings = GlobalSettings.getSettings();
		settingLayout.setVisibility(View.VISIBLE);
		ipEdit.setText(settings.host);
		portEdit.setText(settings.port);
		httpsCheckBox.setChecked(settings.useHttps);
	}

	/**
	 * Enables the button only when the fields of the visible tab are filled. On the phone tab the
	 * number must be non-empty as typed and the password non-blank after trimming. On the company
	 * tab the code, account and password must all be non-blank after trimming. The text stays
	 * white in both states; only the background drawable changes.
	 */
	final void updateLoginButton() {
		if (phoneLayout.getVisibility() == View.VISIBLE) {
			if (phoneEdit.getInputText().length() > 0 && phonePasswordEdit.getInputText().trim().length() > 0) {
				loginButton.setEnabled(true);
				loginButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
				loginButton.setTextColor(Color.parseColor("#ffffff"));
			} else {
				loginButton.setEnabled(false);
				loginButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
				loginButton.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		if (companyLayout.getVisibility() == View.VISIBLE) {
			if (!TextUtils.isEmpty(companyCodeEdit.getInputText().trim()) && !TextUtils.isEmpty(selfCodeEdit.getInputText().trim())
					&& companyPasswordEdit.getInputText().trim().length() > 0) {
				loginButton.setEnabled(true);
				loginButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
				loginButton.setTextColor(Color.parseColor("#ffffff"));
			} else {
				loginButton.setEnabled(false);
				loginButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
				loginButton.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}

	/**
	 * Makes only the company fields visible and sets loginType before rechecking the button,
	 * because updateLoginButton decides by layout visibility.
	 */
	final void selectCompanyTab() {
		companyTabButton.setTextColor(Color.parseColor("#FFFFFF"));
		companyTabButton.setBackgroundResource(R.drawable.visit_tab_left_selected);
		phoneTabButton.setTextColor(Color.parseColor("#ff9008"));
		phoneTabButton.setBackgroundResource(R.drawable.visit_tab_right_unselected);
		companyLayout.setVisibility(View.VISIBLE);
		phoneLayout.setVisibility(View.GONE);
		loginType = "company";
		updateLoginButton();
	}

	/**
	 * Mirror of selectCompanyTab for phone login.
	 */
	final void selectPhoneTab() {
		companyTabButton.setTextColor(Color.parseColor("#ff9008"));
		companyTabButton.setBackgroundResource(R.drawable.visit_tab_left_unselected);
		phoneTabButton.setTextColor(Color.parseColor("#FFFFFF"));
		phoneTabButton.setBackgroundResource(R.drawable.visit_tab_right_selected);
		companyLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.VISIBLE);
		loginType = "phone";
		updateLoginButton();
	}

	/**
	 * Checks the fields of the active tab. On the first missing or invalid item it shows that
	 * message in tipDialog and returns. Otherwise it encrypts the password and starts the request
	 * on a RequestThread. The local loginType hides the field of the same name: the field picks
	 * the branch, and the local carries the request code.
	 */
	final void doLogin() {
		String companyCode = "";
		String account = "";
		String password = "";
		String loginType = "";


		// While needRealDevice is true, an emulator gets only the no_real_device message and no
		// request is sent.
		if (needRealDevice && LoginUtils.isEmulator(LoginHomeActivity.this)) {
			tipDialog.setMessage(getString(R.string.no_real_device));
			tipDialog.show();
		} else {
			if ("company".equals(this.loginType)) {
				companyCode = companyCodeEdit.getInputText().trim();
				account = selfCodeEdit.getInputText().trim();
				// Company fields are trimmed before the checks, so an entry of only spaces counts
				// as empty.
				String rawPassword = companyPasswordEdit.getInputText().trim();
				loginType = "1";

				if (companyCode == null || companyCode.trim().length() == 0) {
					tipDialog.setMessage(getString(R.string.input_company_code));
					tipDialog.show();
					return;
				}

				if (account == null || account.trim().length() == 0) {
					tipDialog.setMessage(getString(R.string.input_user_code));
					tipDialog.show();
					return;
				}

				if (rawPassword == null || rawPassword.trim().length() == 0) {
					tipDialog.setMessage(getString(R.string.input_psd));
					tipDialog.show();
					return;
				}
				// If encryption throws, password keeps its initial empty value and the request is
				// still sent.
				try {
					CryptoUtil cryptoUtil = new CryptoUtil();
					password = cryptoUtil.encrypt(rawPassword);
				} catch (Exception e) {
				}
			}
			if ("phone".equals(this.loginType)) {
				// Unlike the company branch, the number is not trimmed. Blank input is rejected
				// first, then anything LoginUtils.isPhoneNumber refuses, both with the same hint.
				account = phoneEdit.getInputText();
				if (account == null || account.trim().length() == 0) {
					tipDialog.setMessage(getString(R.string.cuslogin_phone_num_input_hint));
					tipDialog.show();
					return;
				}

				if (!LoginUtils.isPhoneNumber(account)) {
					tipDialog.setMessage(getString(R.string.cuslogin_phone_num_input_hint));
					tipDialog.show();
					return;
				}
				companyCode = "";
				loginType = "2";
				String rawPassword = phonePasswordEdit.getInputText();
				if (rawPassword == null || rawPassword.trim().length() == 0) {
					tipDialog.setMessage(getString(R.string.input_psd));
					tipDialog.show();
					return;
				}
				try {
					CryptoUtil cryptoUtil = new CryptoUtil();
					password = cryptoUtil.encrypt(rawPassword);
				} catch (Exception e) {
				}
			}

			// Each attempt creates a new loading dialog, and back cannot dismiss it while the
			// request runs.
			loadingDialog = new LoadingDialog(LoginHomeActivity.this);
			loadingDialog.setMessage("");
			loadingDialog.setBackCancelable(false);
			loadingDialog.show();

			HttpCommonUtil.init(this);

			// The version code is sent as text; for example, version code 12 becomes "12".
			String version = String.valueOf(AppHelper.getVersionCode(LoginHomeActivity.this));
			ClientAuthRequest clientAuthRequest = new ClientAuthRequest(companyCode, account, password, version, loginType);
			RequestThread requestThread = new RequestThread(loginHandler, clientAuthRequest);
			requestThread.start();
		}
	}

	/**
	 * Does nothing while loginResult is null. Otherwise it opens LoginMainActivity with data from
	 * loginResult, then finishes every activity AppManager tracks. exitOnDestroy is cleared before
	 * finishAll, so this activity's onDestroy does not kill the process during the hand-off.
	 */
	final void onLoginSuccess() {
		if (loginResult != null) {
			Intent intent = new Intent(LoginHomeActivity.this, LoginMainActivity.class);
			intent.putExtra("mydatainfoObj", loginResult.myDataInfo);
			intent.putExtra("isfirst", "1".equals(loginResult.isFirst));
			// True only when the stored _loginPassword is exactly "111111".
			intent.putExtra("isNeedMofifyPwd", "111111".equals(AppHelper.getString2(LoginHomeActivity.this, "_loginPassword", "")));
			intent.putExtra("noticemsgInfo", loginResult.noticeMsgInfo);

			if (isRegister) {
				intent.putExtra("isRegister", isRegister);
				intent.putExtra("registerCpCode", registerCpCode);
				intent.putExtra("registerUCode", registerUCode);
				intent.putExtra("registerCpName", registerCpName);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			exitOnDestroy = false;
			isRegister = false;
			AppManager.finishAll();
		}
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = null;
		switch (paramView.getId()) {
		case R.id.btnCompany:
			// tapping the company tab 20 times turns off the real-device check
			companyTapCount++;
			if (companyTapCount == 20) {
				this.needRealDevice = false;
				companyTapCount = 0;
			}
			selectCompanyTab();
			break;
		case R.id.btnPhone:
			selectPhoneTab();
			break;
		case R.id.btn_login:
			loginButton.setEnabled(false);
			GlobalSettings.getInstance().appHost = "";

			doLogin();
			break;
		case R.id.id_btn_xw:
			ipEdit.setText("app1.fieldservice.example");
			portEdit.setText("80");
			httpsCheckBox.setChecked(false);
			break;
		case R.id.id_btn_206:
			ipEdit.setText("172.31.3.206");
			portEdit.setText("6020");
			httpsCheckBox.setChecked(false);
			break;
		case R.id.id_btn_cs1:
			ipEdit.setText("test.fieldservice.example");
			portEdit.setText("443");
			httpsCheckBox.setChecked(true);
			break;
		case R.id.id_btn_cs2:
			ipEdit.setText("172.31.3.231");
			portEdit.setText("8888");
			httpsCheckBox.setChecked(false);
			break;
		// Copies the panel fields into the shared SettingsFile. The panel closes only when save
		// reports success, so on failure the values stay on screen for another try.
		case R.id.id_but_setting_save:
			SettingsFile settings = GlobalSettings.getSettings();
			settings.host = ipEdit.getText().toString();
			settings.port = portEdit.getText().toString();
			settings.useHttps = httpsCheckBox.isChecked();
			if (settings.save()) {
				CustomToast.showToast(LoginHomeActivity.this, getString(R.string.save_success));
				settingLayout.setVisibility(View.GONE);
			} else {
				CustomToast.showToast(LoginHomeActivity.this, getString(R.string.save_failure));
			}
			break;
		case R.id.id_rl_home_tv_switch:
			openOtherLogin();
			break;
		case R.id.login_protocol_button:
			intent = new Intent(LoginHomeActivity.this, CockpitMainActivity.class);
			intent.putExtra("title", getString(R.string.user_agreement));
			intent.putExtra("openurl", Util.addLanguageFormatForUrl("http://mobile.fieldservice.example/p-faq-1366.html"));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		// Taps 1 to 10 raise the count from 0 to 10; tap 11 finds 10, calls showDevSettings and
		// resets the count.
		case R.id.tvTitle:
			// the server settings panel opens after repeated taps on the title
			if (titleTapCount == 10) {
				showDevSettings();
				titleTapCount = 0;
			} else {
				titleTapCount++;
			}
			break;
		case R.id.tv_register:
			intent = new Intent(LoginHomeActivity.this, LoginCheck1Activity.class);
			intent.putExtra("title", getString(R.string.new_company_regist));
			intent.putExtra("type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		case R.id.tv_trial_account:
			intent = new Intent(LoginHomeActivity.this, TrialCheckPhoneActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			break;
		default:
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.initEnv(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.cuslogin_home);

		initViews();

		resultReceiver = new LoginStatusReceiver(LoginHomeActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wellavan.registersuccess");
		filter.addAction("com.wellavan.hasregister");
		filter.addAction("com.wellavan.modifypassword");
		registerReceiver(resultReceiver, filter);

		// On logout the saved account and type are kept for openOtherLogin, and then the stored
		// password is cleared, so later reads of _loginPassword find it empty.
		if (getIntent().getBooleanExtra("isLoginout", false)) {
			savedAccount = AppHelper.getString2(this, "_loginAccount", "");
			savedLoginType = AppHelper.getString2(this, "_loginType", "");
			AppHelper.saveString(this, "_loginPassword", "");
		}
		// Any saved type other than "2", including none, opens on the company tab.
		if ("2".equals(AppHelper.getString2(this, "_loginType", ""))) {
			selectPhoneTab();
		}else{
			selectCompanyTab();
		}
		// A tenantId extra comes first and opens the lease screen; otherwise a saved type "3"
		// reopens the email login screen.
		String lastTenantId = getIntent().getStringExtra("tenantId");
		if (!TextUtils.isEmpty(lastTenantId)) {
			openLeaseActivity(lastTenantId, getIntent().getStringExtra("isAdmin"));
		} else if ("3".equals(AppHelper.getString2(this, "_loginType", ""))) {
			openOtherLogin();
		}

	}

    /**
     * Passes the tenant id and admin flag through unchanged, and LoginLeaseActivity reads both
     * from its intent.
     */
    final void openLeaseActivity(String lastTenantId, String isAdmin) {
        Intent intent = new Intent(LoginHomeActivity.this, LoginLeaseActivity.class);
        intent.putExtra("tenantId", lastTenantId);
        intent.putExtra("isAdmin", isAdmin);
        startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

	@Override
	protected void onDestroy() {
		if (ExmobiApp.activityCount == 0 && !ExmobiApp.inBackground) {
			RequestHeader requestHead = new RequestHeader(ExmobiApp.getInstance(), 1101, new Date());
			new TrackerRequestThread(null, requestHead).start();
			LocationTracker locationTracker = new LocationTracker(LoginHomeActivity.this);
			locationTracker.startTracking(LocationTracker.CLOSE_TAG);
		}

		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		// leaving the app from this screen ends the whole process
		if (exitOnDestroy) {
			android.os.Process.killProcess(android.os.Process.myPid());
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			System.exit(0);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
				CustomToast.showToast(this, getString(R.string.exit_app));
				this.lastBackPressTime = System.currentTimeMillis();
				return true;
			} else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		exitOnDestroy = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume sets the exit flag again and rechecks connectivity.
		exitOnDestroy = true;
		checkNetwork();
		super.onResume();
	}

	/**
	 * Returns true when connected. Otherwise it builds and shows a new two-button dialog and
	 * returns false.
	 */
	private boolean checkNetwork() {
		boolean networkStatus = true;
		if (!NetworkUtil.isNetworkConnected(this)) {
			networkStatus = false;
			networkDialog = new ConfirmDialog(this, getString(R.string.no_net), getString(R.string.res_msg_opennet), ConfirmDialog.TYPE_DOUBLE_BUTTON, new SettingsDialogClickListener(LoginHomeActivity.this));
			networkDialog.setCancelText(getString(R.string.cancel));
			networkDialog.setOkText(getString(R.string.ok));
			networkDialog.show();
		}
		return networkStatus;
	}

	/**
	 * Opens OtherLoginActivity in email mode. After a logout it passes the account and type
	 * captured in onCreate; otherwise it passes only the currently saved login type.
	 */
	private void openOtherLogin() {
		Intent intent = new Intent(LoginHomeActivity.this, OtherLoginActivity.class);
		intent.putExtra("type", "email");
		intent.putExtra("isLoginout", getIntent().getBooleanExtra("isLoginout", false));

		if (getIntent().getBooleanExtra("isLoginout", false)) {
			intent.putExtra("email", savedAccount);
			intent.putExtra("loginType", savedLoginType);
		} else {
			intent.putExtra("loginType", AppHelper.getString2(this, "_loginType", ""));
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this is already
	 * set when initViews attaches it although it is declared below.
	 */
	private TextWatcher textWatcher = new HomeTextWatcher(LoginHomeActivity.this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


}
