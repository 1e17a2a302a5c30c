/*
 * Shows the industries passed in the "business" extra and starts a trial account for the one
 * chosen. selectBusiness records the chosen id and name and sends a StartExperienceRequest with
 * that id and the stored "trial_clueid". SelectBusinessHandler takes the answer as message 4, sets
 * the global server name, address and token, and treats code "0" as an error. Otherwise it clears
 * the saved login credentials, stores the industry, keeps the response, and either hands off to
 * UpdateManager or goes straight to enterMain. enterMain, also run for message 10000, opens the
 * main screen and closes all other activities.
 */
package com.wellavan.base.triallogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.welmerex.gaea.client.base.AppManager;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.triallogin.adapter.BusinessAdapter;
import com.wellavan.base.triallogin.api.RequestThread;
import com.wellavan.base.triallogin.api.message.LoginResponse;
import com.wellavan.base.triallogin.api.message.StartExperienceRequest;
import com.wellavan.base.triallogin.model.TrialBusinessInfo;
import com.wellavan.compons.http.UpdateManager;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 试用申请-新建客户流程选择行业页面
 */
public class TrialSelectBusinessActivity extends Activity implements View.OnClickListener {
    private ImageView backButton;
    private ListView businessListView;
    private BusinessAdapter businessAdapter;

    /**
     * Replaced by the intent extra in readBusinessList, which may leave it null.
     */
    ArrayList<TrialBusinessInfo> businessList = new ArrayList<TrialBusinessInfo>();
    protected LoadingDialog progressDialog;
    private SelectBusinessHandler handler;
    /**
     * Set only after a successful message 4; until then enterMain does nothing, so message 10000
     * before that is ignored.
     */
    private LoginResponse loginResponse;
    /**
     * Recorded before the request is sent so the handler can save them once the server accepts.
     */
    private String selectedBusinessId = "";
    private String selectedBusinessName = "";


    void selectBusiness(TrialBusinessInfo businessInfo){
        selectedBusinessId = businessInfo.versionId;
        selectedBusinessName = businessInfo.name;
        // Uses the clue id stored by the phone check screen, or "" when none was saved.
        String clueid = AppHelper.getString2(this, "trial_clueid","");
        StartExperienceRequest message = new StartExperienceRequest(businessInfo.versionId, clueid);
        RequestThread requestThread = new RequestThread(this.handler, message);
        requestThread.start();
    }

    private void readBusinessList(){
        businessList = this.getIntent().getParcelableArrayListExtra("business");
        // finish() only schedules closing; onCreate still continues into initViews afterwards.
        if(businessList == null || businessList.size() == 0){
            finish();
        }
    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.trial_select_business_back);
        backButton.setOnClickListener(this);

        businessListView = (ListView) findViewById(R.id.trial_select_business_list);
        businessAdapter = new BusinessAdapter(this);
        businessAdapter.setBusinesses(businessList);
        businessListView.setAdapter(businessAdapter);
        businessListView.setOnItemClickListener(new BusinessItemListener(this));
    }

    /**
     * Extras: isfirst is true when firstLogin is "1", and isNeedMofifyPwd is true only when the
     * stored "_loginPassword" equals "111111". After starting the main screen, all tracked
     * activities are finished, then this one.
     */
    private void enterMain(){
        if(loginResponse != null){
            Intent i = new Intent(this, LoginMainActivity.class);
            i.putExtra("mydatainfoObj", loginResponse.userInfo);
            i.putExtra("isfirst", "1".equals(loginResponse.firstLogin));
            String loginPwd = AppHelper.getString2(this,
                    "_loginPassword","");
            i.putExtra("isNeedMofifyPwd", "111111".equals(loginPwd));
            i.putExtra("noticemsgInfo", loginResponse.noticeMsg);
            startActivity(i);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);

            AppManager.finishAll();
            finish();
        }
    }


    /**
     * Overrides dispatchMessage, so every message arriving at this handler goes through this
     * switch; a weak reference keeps queued messages from holding the activity.
     */
    private static class SelectBusinessHandler extends Handler {

        private WeakReference<TrialSelectBusinessActivity> activityRef;
        private SelectBusinessHandler(TrialSelectBusinessActivity activity){
            activityRef = new WeakReference<TrialSelectBusinessActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            TrialSelectBusinessActivity activity  = activityRef.get();
            if(activity == null || activity.isFinishing()){
                return;
            }
            switch (msg.what) {
                // 10000 only calls enterMain, which needs loginResponse to be set already.
                case 10000:
                    activity.enterMain();
                    break;
                case 4:
                    LoginResponse response = (LoginResponse) msg.obj;
                    if (response.isSuccess()) {
                        //保存token
                        GlobalSettings.getInstance().serverName = response.versionInfo.serverName;
                        GlobalSettings.getInstance().serverAddress = response.versionInfo.serverAddress;
                        GlobalSettings.getInstance().sessionToken = response.versionInfo.sessionToken;

                        // Code "0" is still treated as a failure even though isSuccess returned
                        // true.
                        if("0".equals(response.code)){
                            activity.dismissProgress();
                            String error = response.message;
                            if (error == null || error.length() == 0) {
                                error = activity.getString(R.string.connect_timeout);
                            }
                            CustomToast.showToast(activity, error);
                        }else{

                            //清空登录账号并保存所选行业
                            KeyValueItem unameItem = new KeyValueItem("_loginAccount", "");
                            KeyValueItem companyItem = new KeyValueItem("_loginCompany", "");
                            KeyValueItem pwdItem = new KeyValueItem("_loginPassword", "");
                            KeyValueItem logintypeItem = new KeyValueItem("_loginType", "5");

                            ArrayList<KeyValueItem> items = new ArrayList<KeyValueItem>();
                            items.add(companyItem);
                            items.add(unameItem);
                            items.add(pwdItem);
                            items.add(logintypeItem);
                            KeyValueItem industryItem = new KeyValueItem("trial_industryid", activity.selectedBusinessId);
                            items.add(industryItem);
                            KeyValueItem industryNameItem = new KeyValueItem("trial_industry_name", activity.selectedBusinessName);
                            items.add(industryNameItem);
                            AppHelper.saveValues(activity, items);

                            activity.loginResponse = response;
                            // A URL counts only if it starts with "http", which also matches
                            // "https"; null or other values skip the update for that part.
                            boolean hasGSUrl = false;
                            if(response.versionInfo.clientUrl != null && response.versionInfo.clientUrl.startsWith("http")){
                                hasGSUrl = true;
                            }

                            boolean hasPortalUrl = false;
                            if( response.versionInfo.appUrl != null && response.versionInfo.appUrl.startsWith("http")){
                                hasPortalUrl = true;
                            }
                            //判断是否需要更新，如果不需要则进入首页
                            if(hasGSUrl || hasPortalUrl) {
                                // startUpdate gets this handler and the current progress dialog;
                                // when it reports false, the main screen is entered at once.
                                boolean isUpdated = UpdateManager.getInstance().startUpdate(activity.handler, activity, activity.progressDialog, response.versionInfo, hasGSUrl, hasPortalUrl);
                                if(!isUpdated){
                                    activity.enterMain();
                                }
                            }else{
                                // No update URLs, so the progress dialog is closed and the main
                                // screen opened directly.
                                activity.dismissProgress();
                                activity.enterMain();
                            }
                        }

                    } else {
                        activity.dismissProgress();
                        int errorCode = response.errorCode;
                        // Positive error codes are mapped to a network message; zero or negative
                        // show the generic timeout text.
                        if (errorCode > 0) {
                            CustomToast.showToast(activity, LoginUtils
                                    .getNetworkErrorMessage(errorCode));
                        } else {
                            CustomToast.showToast(activity, activity.getString(R.string.connect_timeout));
                        }
                    }
                    break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.trial_select_business_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trial_select_business_layout);
        handler = new SelectBusinessHandler(this);
        readBusinessList();
        initViews();
    }


    @Override
    protected void onDestroy() {
        // Drops the dialog reference when the screen is destroyed.
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * Unlike the phone check screen, keeps the reference after dismissing, so later showProgress
     * calls reuse the same dialog.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress(String text) {
        showProgress(text, true);
    }

    /**
     * Creates the dialog on first use, updates its text, and shows it only if it is not already
     * visible.
     */
    public void showProgress(String text, boolean cancleable) {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(this);

        progressDialog.setText(text);
        if (!progressDialog.isShowing())
            progressDialog.showDialog(false, cancleable);
    }
}
