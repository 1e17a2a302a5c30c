/*
 * Runs a two-page flow on one screen. The first page takes a country code and mobile number and
 * asks the server to send a verification code; the second takes that code and sends a mobile bind
 * request for the same number. Both pages are inflated once in initViews and swapped inside
 * contentLayout by showCurrentStep according to step. Network calls run on a RequestThread that is
 * given the shared handler. The click listeners, the dialog listener and the handler are separate
 * classes handed this activity, which is why the step methods are package-visible. requestCode
 * stores phoneNumber, so verifyCode must follow it.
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
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.MobileBindRequest;
import com.wellavan.base.login.request.SendMobileVerifyCodeRequest;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.view.PhoneNumEditText;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

public class AccountSafeUnBindActivity extends WqBaseActivity implements View.OnClickListener {

    /**
     * Selects the visible page: stepInput (0) shows the number page and stepCode (1) shows the
     * code page; any other value leaves the container empty.
     */
    int step = 0;
    private final int stepInput = 0;
    private final int stepCode = 1;

    private LinearLayout contentLayout = null;
    private View inputPageView = null;
    private View codePageView = null;
    PhoneNumEditText phoneEdit = null;
    private EditText codeEdit = null;
    TextView countryCodeView;
    Button confirmButton;
    Button nextButton;

    /**
     * Set by requestCode and reused by verifyCode, so the bind request carries the number the code
     * was sent to.
     */
    String phoneNumber = "";
    ConfirmDialog waitDialog;

    private void initViews() {
        TitleBar img = (TitleBar) findViewById(R.id.claub_tb);
        img.titleText.setText(getString(R.string.label_login_13));
        img.rightContainer.setVisibility(View.GONE);
        img.leftButton.setOnClickListener(this);
        img.leftContainer.setOnClickListener(this);
        img.buttonContainer.setVisibility(View.GONE);

        // 创建视图
        LayoutInflater mInflater = LayoutInflater.from(this);
        contentLayout = (LinearLayout) findViewById(R.id.accountsafe_unbind_ll);

        // Inflated with no parent and kept in fields so showCurrentStep can re-add the same
        // instances, which keeps typed text across page switches.
        inputPageView = mInflater.inflate(R.layout.cuslogin_layout_accountsafeunbind1, null);
        countryCodeView = (TextView) inputPageView.findViewById(R.id.tvSelectCountry);
        // The stored country code has no plus sign; it falls back to "86" when empty, and the
        // label always shows it with a leading "+".
        String countryCode = AppHelper.getString2(this, "cuslogin_select_country_code", "");
        if (TextUtils.isEmpty(countryCode))
            countryCode = "86";
        countryCodeView.setText("+" + countryCode);
        countryCodeView.setOnClickListener(new UnBindSelectCountryClickListener(this));
        ImageView arrow = (ImageView) inputPageView.findViewById(R.id.ivSelectCountry);
        arrow.setOnClickListener(new UnBindSelectCountryArrowClickListener(this));

        phoneEdit = (PhoneNumEditText) inputPageView.findViewById(R.id.et_safeunbind1_mobile);
        phoneEdit.setTextWatcher(new UnBindPhoneTextWatcher(this));

        nextButton = (Button) inputPageView.findViewById(R.id.but_safeunbind1_next);
        if (nextButton != null) {
            nextButton.setOnClickListener(new UnBindConfirmClickListener(this));
        }

        // 初始化手机号码
        String mobile = AppHelper.getString2(this, "cuslogin_mydata_data_mobile", "");

        if (phoneEdit != null) {
            phoneEdit.setText(mobile);
        }

        // Next is enabled only for a plausible number: with "+86" the stored mobile must be
        // exactly 11 characters, and with any other prefix it only has to be non-empty. For
        // example, "+44" with a 10-character number enables it, while "+86" with the same number
        // disables it.
        if (("+86".equals(countryCodeView.getText().toString()) && mobile.length() == 11) //国内
                || (!"+86".equals(countryCodeView.getText().toString()) && mobile.length() > 0)) { //国外

            enableNext();
        } else {
            disableNext();
        }
        codePageView = mInflater.inflate(R.layout.cuslogin_layout_accountsafeunbind2, null);

        codeEdit = (EditText) codePageView.findViewById(R.id.et_safeunbind2_validate);

        confirmButton = (Button) codePageView.findViewById(R.id.but_safeunbind2_ok);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new UnBindSubmitClickListener(this));
        }

        showCurrentStep();
    }

    /**
     * Package-visible so the text watcher and other helpers given this activity can toggle the
     * button; the background is swapped together with the enabled state.
     */
    final void enableNext() {
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
    }

    final void disableNext() {
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
    }

    // 显示当前绑定步骤的视图
    final void showCurrentStep() {
        // Removing first keeps a single page in the container and detaches the old one, since
        // adding a view that still has a parent throws.
        contentLayout.removeAllViews();

        if (step == stepInput) { // 输入手机号码

            contentLayout.addView(inputPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else if (step == stepCode) { // 输入手机验证码

            contentLayout.addView(codePageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }

    }

    /**
     * Next is disabled at once so a second tap cannot start a second request; here it is turned
     * back on only when the number is empty.
     */
    final void requestCode() {
        nextButton.setEnabled(false);
        phoneNumber = phoneEdit.getPhoneNumber();
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            CustomToast.showToast(this, getString(R.string.cuslogin_phone_num_input_hint));
            nextButton.setEnabled(true);
            return;
        }

        showProgressDialog("");

        String token = LoginConfig.getInstance().getToken(this);

        // 发起网络请求
        String bindMobileNumber = StringUtils.encryptValue(LoginUtils.encodeValue(phoneNumber));
        SendMobileVerifyCodeRequest request = new SendMobileVerifyCodeRequest(token, phoneNumber, getString(R.string.cuslogin_signName), bindMobileNumber);
        // The request and the handler go to a fresh thread so the network call stays off the UI
        // thread; the progress dialog is shown before it starts.
        RequestThread mainThread = new RequestThread(handler, request);
        mainThread.start();
    }

    // 请求绑定手机号, 即验证手机号和验证码。
    final void verifyCode() {
        // Same guard as requestCode: the confirm button stays disabled while the bind request runs
        // and is re-enabled here only for empty input.
        confirmButton.setEnabled(false);
        String code = codeEdit.getText().toString();
        if (code == null || code.trim().length() == 0) {
            CustomToast.showToast(this, getString(R.string.cuslogin_verification_code_input_hint));
            confirmButton.setEnabled(true);
            return;
        }

        showProgressDialog("");

        String token = LoginConfig.getInstance().getToken(this);

        // 发起绑定手机的请求
        MobileBindRequest request = new MobileBindRequest(token, phoneNumber, code);

        RequestThread mainThread = new RequestThread(handler, request);
        mainThread.start();
    }

    /**
     * Reports success to the caller with result code 4001 and the extra bindsuc set to true, then
     * leaves.
     */
    final void finishBind() {
        Intent ints = new Intent();
        ints.putExtra("bindsuc", true);
        setResult(4001, ints);
        back();
    }

    /**
     * On the number page, back leaves directly. On the code page it asks first with a wait dialog
     * whose positive button gives up and whose negative button keeps waiting; the choice goes to
     * UnBindResultDialogListener.
     */
    private void handleBack() {
        if (step == stepInput) {
            back();
        } else if (step == stepCode) {

            waitDialog = new ConfirmDialog(this, "", getString(R.string.wait_code), ConfirmDialog.TYPE_WAIT, new UnBindResultDialogListener(this));
            waitDialog.setPositiveText(getString(R.string.give_up));
            waitDialog.setNegativeText(getString(R.string.wait_wait));
            waitDialog.show();

        }
    }

    /**
     * Created with the activity instance so it can call back into it; every RequestThread started
     * here reports to this one handler.
     */
    private Handler handler = new AccountSafeUnBindHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 3100 is handled, and its result is ignored unless it carries a
            // non-empty countryCode extra.
            case 3100:
                if (data != null) {
                    String countryCode = data.getStringExtra("countryCode");
                    if (!TextUtils.isEmpty(countryCode)) {
                        countryCodeView.setText("+" + countryCode);

                        // Repeats the Next rule from initViews, but checks the bare code without
                        // "+" and the number currently in phoneEdit rather than the stored mobile.
                        if (("86".equals(countryCode) && phoneEdit.getPhoneNumber().length() == 11) //国内
                                || (!"86".equals(countryCode) && phoneEdit.getPhoneNumber().length() > 0)) { //国外

                            enableNext();
                        } else {
                            disableNext();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the title bar button and its container route to handleBack, so either tap
            // target behaves the same.
            case R.id.btb_ib_left:
            case R.id.btb_rl_left:
                handleBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.cuslogin_layout_accountsafeunbind);
        initViews();
    }
}
