package com.wellavan.base.triallogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.triallogin.api.RequestThread;
import com.wellavan.base.triallogin.api.message.BusinessListResponse;
import com.wellavan.base.triallogin.api.message.CheckVerifyCodeRequest;
import com.wellavan.base.triallogin.api.message.VerifyCodeRequest;
import com.wellavan.base.triallogin.api.message.VerifyCodeResult;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;

/**
 * 试用申请－输入短信验证码：进入即向手机号（extra "phone"）发送验证码，四位验证码校验通过后
 * 服务器返回行业列表，转到选择行业页面。手机号只以 LoginUtils.encodeValue 编码后发送。
 */
public class TrialVerifyCodeActivity extends Activity implements View.OnClickListener {
    private EditText[] codeInputs;
    private Button nextButton;
    private String phone;
    private String encodedPhone;
    private String keyId;
    private VerifyCodeHandler handler;
    private LoadingDialog progressDialog;

    private final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            for (int i = 0; i < codeInputs.length - 1; i++) {
                if (codeInputs[i].isFocused() && codeInputs[i].length() > 0) {
                    codeInputs[i + 1].requestFocus();
                    break;
                }
            }
            nextButton.setEnabled(getCode().length() == 4);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText input : codeInputs) {
            code.append(input.getText().toString().trim());
        }
        return code.toString();
    }

    void showProgress(String text) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setText(text);
        if (!progressDialog.isShowing()) {
            progressDialog.showDialog(false, true);
        }
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** 发送（重发）验证码，应答 what 3 带回本次验证码的 keyid */
    private void sendCode() {
        showProgress(getString(R.string.sending_msg));
        new RequestThread(handler, new VerifyCodeRequest(encodedPhone)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_next:
            if (getCode().length() != 4) {
                CustomToast.showToast(this, getString(R.string.cuslogin_verification_code_input_hint));
                return;
            }
            showProgress("");
            new RequestThread(handler, new CheckVerifyCodeRequest(encodedPhone, getCode(), keyId)).start();
            break;
        case R.id.tvReget:
            sendCode();
            break;
        default:
            break;
        }
    }

    /** The layout's back button in the title bar (android:onClick). */
    public void HeadOnClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cuslogin_layout_check2);
        ((TextView) findViewById(R.id.cuslogin_header_title)).setText(getString(R.string.trial_try_now_2));
        phone = getIntent().getStringExtra("phone");
        keyId = getIntent().getStringExtra("keyid");
        encodedPhone = LoginUtils.encodeValue(phone == null ? "" : phone.trim());
        handler = new VerifyCodeHandler(this);

        codeInputs = new EditText[] { (EditText) findViewById(R.id.tv1), (EditText) findViewById(R.id.tv2),
                (EditText) findViewById(R.id.tv3), (EditText) findViewById(R.id.tv4) };
        for (EditText input : codeInputs) {
            input.addTextChangedListener(codeWatcher);
        }
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        ((TextView) findViewById(R.id.tvPhone)).setText(phone);
        findViewById(R.id.stepTips).setVisibility(View.GONE);
        findViewById(R.id.tvTime).setVisibility(View.GONE);
        findViewById(R.id.llReget).setVisibility(View.VISIBLE);
        findViewById(R.id.tvReget).setOnClickListener(this);
        sendCode();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * what 3: the code was sent (keyid kept for the check); what 2: the code checked, with the
     * industries to choose from. Replies after the screen is gone are dropped.
     */
    static class VerifyCodeHandler extends Handler {
        private final WeakReference<TrialVerifyCodeActivity> activityRef;

        VerifyCodeHandler(TrialVerifyCodeActivity activity) {
            activityRef = new WeakReference<TrialVerifyCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TrialVerifyCodeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.dismissProgress();
            switch (msg.what) {
            case 3: {
                VerifyCodeResult result = (VerifyCodeResult) msg.obj;
                if (result == null || !result.isSuccess()) {
                    CustomToast.showNetErrorToast(activity, result == null ? 0 : result.errorCode);
                } else if ("1".equals(result.code)) {
                    activity.keyId = result.keyId;
                    CustomToast.showToast(activity, activity.getString(R.string.has_send_code));
                } else {
                    CustomToast.showToast(activity, TextUtils.isEmpty(result.message)
                            ? activity.getString(R.string.connect_timeout) : result.message);
                }
                break;
            }
            case 2: {
                BusinessListResponse result = (BusinessListResponse) msg.obj;
                if (result == null || !result.isSuccess()) {
                    CustomToast.showNetErrorToast(activity, result == null ? 0 : result.errorCode);
                } else if ("1".equals(result.code) && result.businessList.size() > 0) {
                    Intent intent = new Intent(activity, TrialSelectBusinessActivity.class);
                    intent.putParcelableArrayListExtra("business", result.businessList);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    activity.finish();
                } else {
                    CustomToast.showToast(activity, TextUtils.isEmpty(result.message)
                            ? activity.getString(R.string.error_code) : result.message);
                }
                break;
            }
            default:
                break;
            }
        }
    }
}
