/*
 * Collects a phone number and country code for a trial application and asks the server what to do
 * next. Next validates the digits and shows a confirm dialog; its listener leads to
 * requestCheckPhone, which sends the encoded number in a QuickVerifyCodeRequest. CheckPhoneHandler
 * receives that answer as message 1. A number already bound to a customer opens a go-to-login
 * dialog. A number marked as used triggers a BusinessListRequest, whose answer (message 5) is kept
 * in checkResult and opens a prompt. Any other number moves to the verify-code screen. clueId and
 * checkResult are written by the handler and read later by the navigation methods and dialogs.
 */
package com.wellavan.base.triallogin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.LoginSelectCountryActivity;
import com.wellavan.base.login.util.CryptoUtil;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.triallogin.api.RequestThread;
import com.wellavan.base.triallogin.api.message.BusinessListRequest;
import com.wellavan.base.triallogin.api.message.BusinessListResult;
import com.wellavan.base.triallogin.api.message.CheckVerifyCodeResult;
import com.wellavan.base.triallogin.api.message.QuickVerifyCodeRequest;
import com.wellavan.base.triallogin.model.TrialBusinessInfo;
import com.wellavan.base.view.PhoneNumEditText;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 试用申请－输入申请手机号
 */
public class TrialCheckPhoneActivity extends Activity implements View.OnClickListener {

    PhoneNumEditText phoneEdit;
    Button nextButton;
    TextView countryCodeText;
    ConfirmDialog confirmDialog;
    ConfirmDialog errorDialog;
    ConfirmDialog hasBindingDialog;//该手机已绑定客户？
    /**
     * Built once in initViews; the handler fills in its message and button3 text each time a
     * business list arrives.
     */
    ConfirmDialog haveCodeDialog;
    protected LoadingDialog progressDialog;

    /**
     * Receives both request answers: message 1 for the phone check and message 5 for the business
     * list.
     */
    private CheckPhoneHandler handler;
    /**
     * Holds the response's keyId, not its clueId; it is passed to the verify-code screen as
     * "keyid", while the response's clueId goes to preferences under "trial_clueid".
     */
    private String clueId;
    /**
     * Last successful, non-empty business list, set just before haveCodeDialog is shown.
     */
    BusinessListResult checkResult;
    /**
     * Hands the list to TrialSelectBusinessActivity under the "business" extra, which that screen
     * reads in readBusinessList, then closes this screen.
     */
    void goToSelectBusiness(ArrayList<TrialBusinessInfo> businessList){
        Intent intent = new Intent(this, TrialSelectBusinessActivity.class);
        intent.putParcelableArrayListExtra("business", businessList);
        this.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        finish();
    }

    private  void initViews(){
        ((ImageView) findViewById(R.id.trial_check_phone_back)).setOnClickListener(this);
        countryCodeText = (TextView) findViewById(R.id.trial_check_phone_tips_SelectCountry_tv);
        // With no stored country code the prefix defaults to "+86".
        String selectCountryCode = AppHelper.getString2(this, "cuslogin_select_country_code", "");
        if (TextUtils.isEmpty(selectCountryCode)) {
            selectCountryCode = "86";
        }
        countryCodeText.setText("+" + selectCountryCode);
        countryCodeText.setOnClickListener(this);
        ((ImageView) findViewById(R.id.trial_check_phone_tips_SelectCountry_iv)).setOnClickListener(this);

        phoneEdit = (PhoneNumEditText) findViewById(R.id.trial_check_phone_value);
        phoneEdit.setHint(this.getString(R.string.cuslogin_phone_num_input_hint));
        phoneEdit.setTextWatcher(new PhoneTextWatcher(this));

        nextButton = (Button) findViewById(R.id.trial_check_phone_next);
        nextButton.setOnClickListener(this);

        // Both dialogs are created once here and reused; only their message text changes later.
        errorDialog = new ConfirmDialog(this, this.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_ALERT, new ErrorDialogListener(this));
        haveCodeDialog =  new ConfirmDialog(this, "", ConfirmDialog.TYPE_ALERT, new PromptDialogListener(this));
    }

    @Override
    protected void onResume() {
        this.phoneEdit.hideKeyboardDelayed();
        super.onResume();
    }

    /**
     * Text colour is the same in both states; only the enabled flag and background differ.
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
     * Overrides dispatchMessage instead of handleMessage, so every message arriving at this
     * handler goes through the switch below.
     */
    static class CheckPhoneHandler extends Handler {

        private WeakReference<TrialCheckPhoneActivity> activityRef;
        private CheckPhoneHandler(TrialCheckPhoneActivity activity){
            activityRef = new WeakReference<TrialCheckPhoneActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            TrialCheckPhoneActivity activity  = activityRef.get();
            // Also ignores results for an activity that is closing, so no dialog is shown on a
            // finishing window.
            if(activity == null || activity.isFinishing()){
                return;
            }
            // The progress dialog is dismissed for every message before the type is checked.
            activity.dismissProgress();
            switch (msg.what) {
                case 1:
                    CheckVerifyCodeResult response = (CheckVerifyCodeResult) msg.obj;
                    if(response != null) {
                        // "1" means the check succeeded; any other code shows the server message
                        // as a toast.
                        if("1".equals(response.code)){
                            activity.clueId = response.keyId;
                            // mobileBinding "1" means the number already belongs to a customer;
                            // the dialog is built fresh each time with "go to login" and "cancel"
                            // buttons.
                            if("1".equals(response.mobileBinding)){
                                //该手机号已绑定客户。
                                activity.hasBindingDialog = new ConfirmDialog(activity, "", ConfirmDialog.TYPE_CONFIRM, new HasBindingListener(this, activity));
                                activity.hasBindingDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
                                activity.hasBindingDialog.setButtonText(activity.getString(R.string.go_login), R.id.button1);//去登陆
                                activity.hasBindingDialog.setButtonText(activity.getString(R.string.cancel), R.id.button2);//取消
                                String tips = activity.getString(R.string.trial_hasbinding_1)+activity.phoneEdit.getPhoneNumber().trim() + activity.getString(R.string.trial_hasbinding_2);
                                activity.hasBindingDialog.setMessage(tips);
                                activity.hasBindingDialog.show();
                            }else{
                                // An empty clueId leaves any previously stored "trial_clueid"
                                // untouched.
                                if(!TextUtils.isEmpty(response.clueId)){
                                    AppHelper.saveString(activity, "trial_clueid", response.clueId);
                                }
                                // isUsed "1" fetches the business list (answer arrives as message
                                // 5); otherwise the flow continues with code verification.
                                if("1".equals(response.isUsed)){
                                    activity.requestIndustryCheck();
                                }else{
                                   //验证码验证流程
                                    activity.goToVerifyCode();
                                }
                            }
                        }else{
                            String resultMsg = response.message;
                            // Falls back to the generic timeout text when the server gives no
                            // message.
                            if (resultMsg == null || resultMsg.length() == 0) {
                                resultMsg = activity.getString(R.string.connect_timeout);
                            }
                            CustomToast.showToast(activity, resultMsg);

                        }
                    }
                    break;
                case 5:
                    BusinessListResult businessListResult = (BusinessListResult)msg.obj;
                    if(businessListResult != null) {
                        if("1".equals(businessListResult.code)){
                            // An empty list shows nothing; only a non-empty one is kept and
                            // prompts the user.
                            if(businessListResult.businesses != null && businessListResult.businesses.size() > 0){

                                  activity.checkResult = businessListResult;
                                  activity.haveCodeDialog.setMessage(activity.getString(R.string.trial_have_phone_code));
                                  activity.haveCodeDialog.setButtonText( activity.getString(R.string.trial_try_now_2), R.id.button3);
                                  activity.haveCodeDialog.show();
                            }
                        }else{
                            String error = businessListResult.message;
                            if (error == null || error.length() == 0) {
                                error = activity.getString(R.string.connect_timeout);
                            }
                            CustomToast.showToast(activity, error);
                        }
                    }
                    break;
                default:

                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 3100 is the request code used when opening the country picker in onClick.
            case 3100:
                if (data != null) {
                    String countryCode = data.getStringExtra("countryCode");
                    if (!TextUtils.isEmpty(countryCode)) {
                        countryCodeText.setText("+" + countryCode);
                        // With "86" the number must be exactly 11 characters: 11 enables Next, 10
                        // disables it. With any other code a single character is enough.
                        if (("86".equals(countryCode) && phoneEdit.getPhoneNumber().length() == 11) || (!"86".equals(countryCode)&&phoneEdit.getPhoneNumber().length() > 0)) {
                            this.enableNextButton();
                        } else {
                            this.disableNextButton();
                        }
                    }
                }
                break;

        }
    }

    /**
     * The number is passed through CryptoUtil.encodeValue before being wrapped in the request; the
     * answer comes back to handler as message 1.
     */
    final void requestCheckPhone(){
        String phoneNumber = this.phoneEdit.getPhoneNumber();
        try {
            phoneNumber = new CryptoUtil().encodeValue(phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        QuickVerifyCodeRequest message = new QuickVerifyCodeRequest(phoneNumber);
        RequestThread requestThread = new RequestThread(handler, message);
        requestThread.start();
    }

    /**
     * Passes the number as typed, not encoded, together with clueId, then closes this screen.
     */
    private void goToVerifyCode(){
        Intent intent = new Intent(this, TrialVerifyCodeActivity.class);
        intent.putExtra("phone", phoneEdit.getPhoneNumber());
        intent.putExtra("keyid", clueId);
        this.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        finish();
    }

    private void requestIndustryCheck(){
        BusinessListRequest message = new BusinessListRequest();
        RequestThread requestThread = new RequestThread(this.handler, message);
        requestThread.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.trial_check_phone_back:
                finish();
                break;
            case R.id.trial_check_phone_next:
                String phoneNumber = phoneEdit.getPhoneNumber();
                // Null, blank or non-digit input shows the hint in the error dialog instead of
                // asking for confirmation.
                if (phoneNumber == null || phoneNumber.trim().length() == 0 || !LoginUtils.isDigits(phoneNumber)) {
                    errorDialog.setMessage(this.getString(R.string.cuslogin_phone_num_input_hint));
                    errorDialog.show();
                } else {
                    // A new confirm dialog is built on every press so that it shows the current
                    // number.
                    confirmDialog = new ConfirmDialog(this,
                            "",
                            this.getString(R.string.confirm_phone) + "：" + phoneEdit.getPhoneNumber().trim(),
                            ConfirmDialog.TYPE_CONFIRM, new ConfirmPhoneListener(this));
                    confirmDialog.setCancelText(this.getString(R.string.cancel));
                    confirmDialog.setOkText( this.getString(R.string.ok_3));
                    confirmDialog.show();
                }
                break;
            case R.id.trial_check_phone_tips_SelectCountry_iv:
            // The country icon and the code text both open the same picker.
            case R.id.trial_check_phone_tips_SelectCountry_tv:
                Intent intent = new Intent(this,
                        LoginSelectCountryActivity.class);
                startActivityForResult(intent,
                        3100);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trial_check_phone_layout);
        // Created before any request can be sent, since requestCheckPhone and requestIndustryCheck
        // hand it to their threads.
        handler = new CheckPhoneHandler(this);
        initViews();
    }

    /**
     * Clears the reference after dismissing so the next showProgress builds a new dialog;
     * exceptions from dismissing are caught and printed.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress(String text) {
        showProgress(text, true);
    }

    /**
     * Reuses the existing dialog when there is one and only shows it if it is not already visible;
     * the text is updated either way.
     */
    public void showProgress(String text, boolean cancleable) {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(this);

        progressDialog.setText(text);
        if (!progressDialog.isShowing())
            progressDialog.showDialog(false, cancleable);
    }
}
