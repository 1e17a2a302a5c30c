/*
 * Handles login either by company code, account and password or by email and password, chosen by
 * the Intent extra "type" ("company" or "email"). The other input group is hidden and its fields
 * stay null. onCreate runs initViews, bindListeners and restoreInput, and registers with
 * AppManager so that goToMain can close every tracked activity. doLogin validates the fields,
 * encrypts the password with CryptoUtil and starts a RequestThread that reports back to
 * LoginHandler. On success the handler saves the credentials through AppHelper.saveValues and may
 * hand off to UpdateManager, and goToMain opens LoginMainActivity with data from the response.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.gaea.client.base.AppManager;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.ClientAuthRequest;
import com.wellavan.base.login.request.ClientAuthLoginResponse;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.view.AccountEditText;
import com.wellavan.base.view.AccountEditTextNoVerify;
import com.wellavan.base.view.PasswordEditText;
import com.wellavan.compons.http.UpdateManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.cordova.util.Util;

/**
 * 其他登录方式页面
 *
 */
public class OtherLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used where a Context is needed, such as restoreInput and
     * goToMain.
     */
    private Context context;

    /**
     * doLogin fills companyCode, account, password and loginType, and LoginHandler reads them when
     * it saves credentials; companyCode stays empty for email login.
     */
    private String companyCode = "";

    private String account = "";

    /**
     * password holds the encrypted value that is sent with the request; plainPassword keeps the
     * entered text, which the handler saves under _loginPassword.
     */
    private String password = "";
    private String plainPassword = "";

    /**
     * Set to "1" for company login and "3" for email login in doLogin, then sent with the request
     * and saved after success.
     */
    private String loginType = "";


    /**
     * Only the inputs that match the type extra are assigned and the rest stay null, so every
     * access sits behind the same type check.
     */
    private AccountEditText emailAccountInput;
    private AccountEditTextNoVerify companyCodeInput;
    private AccountEditTextNoVerify accountInput;
    private PasswordEditText emailPasswordInput;
    private PasswordEditText passwordInput;

    private LoadingDialog progressDialog;
    ConfirmDialog tipDialog;
    Button loginButton;

    /**
     * Static handler holding a weak reference, so a pending message does not keep a finished
     * activity from being garbage collected.
     */
    private final LoginHandler handler = new LoginHandler(this);

    /**
     * Assigned only on a successful response whose code is not "0"; goToMain does nothing while it
     * is null.
     */
    private ClientAuthLoginResponse loginResult;

    /**
     * One watcher instance is attached to every visible input in bindListeners.
     */
    private TextWatcher inputWatcher = new InputTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so AppManager.finishAll in goToMain also
        // closes this screen.
        AppManager.pushActivity(this);
        AppHelper.requestNoTitle(this);
        context = this;
        setContentView(R.layout.cuslogin_other_login);
        // Order matters: bindListeners uses loginButton, which initViews looks up, and
        // restoreInput writes into the inputs assigned by the first two calls.
        initViews();
        bindListeners();
        restoreInput();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.popActivity(this);
    }

    @Override
    protected void onResume() {
        // Focuses the first input of the current type; the other type's inputs are null and are
        // never touched.
        if ("company".equals(getIntent().getStringExtra("type"))) {
            companyCodeInput.requestFocusDelayed();
        } else if ("email".equals(getIntent().getStringExtra("type"))) {
            emailAccountInput.requestFocusDelayed();
        }
        super.onResume();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        View llCompany = findViewById(R.id.llCompany);
        View llEmail = findViewById(R.id.llEmail);

        // A missing or unknown type hides neither group and assigns no input fields.
        if ("company".equals(getIntent().getStringExtra("type"))) {
            llEmail.setVisibility(View.GONE);
            //公司码
            companyCodeInput = (AccountEditTextNoVerify) findViewById(R.id.etCompanyAccount);
            companyCodeInput.setHint(getString(R.string.cuslogin_check_company_account));
            //账号
            accountInput = (AccountEditTextNoVerify) findViewById(R.id.etAccount);
            accountInput.setHint(getString(R.string.give_account));
            //密码输入框
            passwordInput = (PasswordEditText) findViewById(R.id.etPassword);
            // title
            TextView titleView = (TextView) findViewById(R.id.cuslogin_header_title);
            titleView.setText(getString(R.string.cuslogin_company_code_login));

        } else if ("email".equals(getIntent().getStringExtra("type"))) {
            llCompany.setVisibility(View.GONE);
            //邮箱输入框
            emailAccountInput = (AccountEditText) findViewById(R.id.etEmail);
            emailAccountInput.setHint(getString(R.string.regist_email));
            //邮箱密码输入框
            emailPasswordInput = (PasswordEditText) findViewById(R.id.etEmailPassword);
            // title
            TextView titleView = (TextView) findViewById(R.id.cuslogin_header_title);
            titleView.setText(getString(R.string.email_login));
        }

        //登录按钮
        loginButton = (Button) findViewById(R.id.id_email_but_login);
        // One ConfirmDialog is reused for every validation and error message; only its message
        // text changes.
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                ConfirmDialog.TYPE_TIP, new OtherLoginDialogListener(this));

        ((TextView) findViewById(R.id.EmailForgetPsd)).setOnClickListener(this);
        
        ((TextView) findViewById(R.id.other_login_protocol_button)).setOnClickListener(this);
        
        // The protocol row keeps its space in the layout but becomes invisible unless the custom
        // config showprotocol is exactly "true".
        if(!"true".equals(LoginUtils.getCustomConfig("showprotocol"))){
        	findViewById(R.id.other_login_protocol_lay).setVisibility(View.INVISIBLE);;
        }
    }

    private void restoreInput() {
        // Prefills only when the loginType extra matches the screen: "1" with company, "3" with
        // email. With isLoginout set, the company, account or email come from the Intent and the
        // password stays empty; otherwise the values LoginHandler saved under _loginCompany,
        // _loginAccount and _loginPassword are loaded.
        if ("company".equals(getIntent().getStringExtra("type"))
                && "1".equals(getIntent().getStringExtra("loginType"))) {
            if (getIntent().getBooleanExtra("isLoginout", false)) {
                companyCodeInput.setText(getIntent().getStringExtra("company"));
                accountInput.setText(getIntent().getStringExtra("account"));
            } else {
                companyCodeInput.setText(AppHelper.getString2(context, "_loginCompany", ""));
                accountInput.setText(AppHelper.getString2(context, "_loginAccount", ""));
                passwordInput.setText(AppHelper.getString2(context, "_loginPassword", ""));
            }
        } else if ("email".equals(getIntent().getStringExtra("type"))
                && "3".equals(getIntent().getStringExtra("loginType"))) {
            if (getIntent().getBooleanExtra("isLoginout", false)) {
                emailAccountInput.setText(getIntent().getStringExtra("email"));
            } else {
                emailAccountInput.setText(AppHelper.getString2(context, "_loginAccount", ""));
                emailPasswordInput.setText(AppHelper.getString2(context, "_loginPassword", ""));
            }
        }
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        // 返回
        View leftView = findViewById(R.id.cuslogin_header_left);
        leftView.setOnClickListener(new OtherLoginBackListener(this));

        // Looks up the same fields initViews already assigned, then attaches inputWatcher to each
        // one.
        if ("company".equals(getIntent().getStringExtra("type"))) {
            //公司码
            companyCodeInput = (AccountEditTextNoVerify) findViewById(R.id.etCompanyAccount);
            companyCodeInput.setTextWatcher(inputWatcher);
            //账号
            accountInput = (AccountEditTextNoVerify) findViewById(R.id.etAccount);
            accountInput.setTextWatcher(inputWatcher);
            //密码输入框
            passwordInput = (PasswordEditText) findViewById(R.id.etPassword);
            passwordInput.setTextWatcher(inputWatcher);

        } else if ("email".equals(getIntent().getStringExtra("type"))) {
            //邮箱
            emailAccountInput = (AccountEditText) findViewById(R.id.etEmail);
            emailAccountInput.setTextWatcher(inputWatcher);
            //邮箱密码输入框
            emailPasswordInput = (PasswordEditText) findViewById(R.id.etEmailPassword);
            emailPasswordInput.setTextWatcher(inputWatcher);
        }

        //隐藏忘记密码
        if (!"true".equals(LoginUtils.getCustomConfig("showforgetpass"))) {
            findViewById(R.id.ForgetPsd).setVisibility(View.GONE);
            findViewById(R.id.EmailForgetPsd).setVisibility(View.GONE);
        }

        loginButton.setOnClickListener(new OtherLoginClearListener(this));
    }


    /**
     * 校验用户输入信息并发起登录
     */
    final void doLogin() {
        // Checks run in order: company code, then account or email, then password. The first blank
        // field shows its message and returns without sending a request. Values are trimmed first,
        // so input made only of spaces counts as empty.
        if ("company".equals(getIntent().getStringExtra("type"))) {
            companyCode = companyCodeInput.getText().trim();
            account = accountInput.getText().trim();
            password = passwordInput.getText().trim();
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
        } else if ("email".equals(getIntent().getStringExtra("type"))) {
            account = emailAccountInput.getText().trim();
            password = emailPasswordInput.getText().trim();
            loginType = "3";

            if (account == null || account.trim().length() == 0) {
                tipDialog.setMessage(getString(R.string.input_email));
                tipDialog.show();
                return;
            }
        }

        if (password == null || password.trim().length() == 0) {
            tipDialog.setMessage(getString(R.string.input_psd));
            tipDialog.show();
            return;
        }

        try {
            // plainPassword is captured before encryption; if encodeValue throws, password keeps
            // the entered text and the request still goes ahead.
            plainPassword = password;

            CryptoUtil cryptoUtil = new CryptoUtil();

            password = cryptoUtil.encodeValue(password);

        } catch (Exception e) {

        }

        // A non-cancellable loading dialog stays up until the handler dismisses it or passes it on
        // to UpdateManager.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("");
        progressDialog.setCancelEnabled(false);
        progressDialog.show();
        ReportTextUtils.hideKeyboard(this);

        // The numeric app version code is sent as a string.
        String clientVersion = String.valueOf(AppHelper.getVersionCode(this));

        ClientAuthRequest clientAuthRequest = new ClientAuthRequest(companyCode, account, password, clientVersion, loginType);

        // The request runs off the UI thread; the handler's case 1 expects msg.obj to be a
        // ClientAuthLoginResponse.
        RequestThread thread = new RequestThread(handler, clientAuthRequest);
        thread.start();
    }

    /**
     * Dispatches on msg.what: 1 carries the login response, 10000 calls goToMain and 10005
     * re-enables the login button. Messages that arrive after the activity has been collected are
     * ignored.
     */
    static class LoginHandler extends Handler {

        private WeakReference<OtherLoginActivity> activityRef;

        public LoginHandler(OtherLoginActivity activity) {
            activityRef = new WeakReference<OtherLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            OtherLoginActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        ClientAuthLoginResponse loginResponse = (ClientAuthLoginResponse) msg.obj;

                        if (loginResponse.isSuccess()) {
                            // The server name, address and session token from versionInfo are
                            // stored globally before the code is checked, so this also happens
                            // when the code is "0".
                            GlobalSettings.getInstance().serverName = loginResponse.versionInfo.serverName;
                            GlobalSettings.getInstance().serverAddress = loginResponse.versionInfo.serverAddress;
                            GlobalSettings.getInstance().sessionToken = loginResponse.versionInfo.sessionToken;

                            // Code "0" shows the server's message and leaves the user on this
                            // screen without saving anything.
                            if ("0".equals(loginResponse.code)) {
                                activity.progressDialog.dismiss();
                                activity.tipDialog.setMessage(loginResponse.message);
                                activity.tipDialog.show();
                            } else {
                                // Company, account, plain password and login type are saved so
                                // that restoreInput can prefill them next time.
                                ArrayList<KeyValueItem> keyValues = new ArrayList<KeyValueItem>();
                                keyValues.add(new KeyValueItem("_loginCompany", activity.companyCode));
                                keyValues.add(new KeyValueItem("_loginAccount", activity.account));
                                keyValues.add(new KeyValueItem("_loginPassword", activity.plainPassword));
                                keyValues.add(new KeyValueItem("_loginType", activity.loginType));
                                AppHelper.saveValues(activity, keyValues);
                                activity.loginResult = loginResponse;

                                //check the auto check update

                                boolean needupdate = false;
                                boolean needupdateLogin = false;
                                // An update is considered only when clientUrl or appUrl starts
                                // with "http"; a null value or anything else means no update for
                                // that part.
                                if (loginResponse.versionInfo.clientUrl != null && loginResponse.versionInfo.clientUrl.startsWith("http"))
                                    needupdate = true;
                                if (loginResponse.versionInfo.appUrl != null && loginResponse.versionInfo.appUrl.startsWith("http"))
                                    needupdateLogin = true;
                                if (needupdate || needupdateLogin) {
                                    // If startUpdate returns false, the main screen opens at once.
                                    // Otherwise this branch does not navigate, and the progress
                                    // dialog passed to UpdateManager is not dismissed here.
                                    boolean checkout = UpdateManager.getInstance().startUpdate(activity.handler, activity, activity.progressDialog, loginResponse.versionInfo, needupdate, needupdateLogin);
                                    if (!checkout) {
                                        activity.goToMain();
                                    }

                                }else {
                                    activity.progressDialog.dismiss();
                                    activity.goToMain();
                                }
                            }
                        } else {
                            activity.progressDialog.dismiss();
                            // A positive errorCode is mapped by LoginUtils.getNetworkErrorMessage;
                            // zero or a negative value falls back to the connect_timeout text.
                            int errorCode = loginResponse.errorCode;
                            if (errorCode > 0) {
                                activity.tipDialog.setMessage(LoginUtils.getNetworkErrorMessage(errorCode));
                            } else {
                                activity.tipDialog.setMessage(activity.getString(R.string.connect_timeout));
                            }
                            activity.tipDialog.show();
                        }
                        break;
                    case 10000:
                        activity.goToMain();
                        break;
                    case 10005:
                        activity.loginButton.setEnabled(true);
                        break;
                }
            }
        }
    }

    /**
     * Passes myDataInfo, noticeMsgInfo and isfirst (true only when isFirst equals "1") to
     * LoginMainActivity, then finishAll closes every activity registered with AppManager,
     * including this one.
     */
    private void goToMain() {
        if (loginResult != null) {
            Intent intent = new Intent(context, LoginMainActivity.class);
            intent.putExtra("mydatainfoObj", loginResult.myDataInfo);
            intent.putExtra("isfirst", "1".equals(loginResult.isFirst) ? true : false);
            intent.putExtra("noticemsgInfo", loginResult.noticeMsgInfo);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            AppManager.finishAll();
        }
    }

    /**
     * Enables the button only when every visible field has non-blank text after trimming;
     * otherwise it is disabled and gets the disabled background. The text color is the same in
     * both cases.
     */
    final void updateLoginButton() {
        if ("company".equals(getIntent().getStringExtra("type"))) {

            if (TextUtils.isEmpty(companyCodeInput.getText().trim())
                    || TextUtils.isEmpty(accountInput.getText().trim())
                    || passwordInput.getText().trim().length() <= 0) {
                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
                loginButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                loginButton.setEnabled(true);
                loginButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
                loginButton.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("email".equals(getIntent().getStringExtra("type"))) {
            if (TextUtils.isEmpty(emailAccountInput.getText().trim())
                    || TextUtils.isEmpty(emailPasswordInput.getText().trim())) {
                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
                loginButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                loginButton.setEnabled(true);
                loginButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
                loginButton.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }


    public void forgetOnClick(View v) {

        // Opens LoginCheck1Activity with the find-password title and the integer type 2.
        Intent intent = new Intent(context, LoginCheck1Activity.class);
        intent.putExtra("title", getString(R.string.cuslogin_find_psw));
        intent.putExtra("type", 2);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View view) {
        // Only the email forget link and the protocol button register this listener; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.EmailForgetPsd:
                forgetOnClick(view);
                break;
            case R.id.other_login_protocol_button:
                Intent intent = new Intent(this, CockpitMainActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                // The agreement URL goes through Util.addLanguageFormatForUrl before
                // CockpitMainActivity receives it in the openurl extra.
                intent.putExtra("openurl", Util.addLanguageFormatForUrl("http://mobile.company.example/p-faq-1366.html"));

                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }
}
