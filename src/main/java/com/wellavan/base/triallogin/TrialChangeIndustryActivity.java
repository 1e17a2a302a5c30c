/*
 * Shows the industry list fetched from the server so the user can switch the trial industry, and
 * restarts the app when the choice changes. onCreate creates the handler, builds the views and
 * starts a background BusinessListRequest. The handler takes the result as message 5 and hands the
 * list to markSavedIndustry, which flags the entry matching the stored "trial_industryid" and
 * refreshes the adapter. On OK, confirmIndustry reads the first item whose selected flag is set.
 * If that item differs from the stored one, it clears the login state, saves the new id and name,
 * opens the splash screen and finishes every tracked activity.
 */
package com.wellavan.base.triallogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.LoginSplashActivity;
import com.wellavan.base.triallogin.adapter.IndustryAdapter;
import com.wellavan.base.triallogin.api.RequestThread;
import com.wellavan.base.triallogin.api.message.BusinessListRequest;
import com.wellavan.base.triallogin.api.message.BusinessListResult;
import com.wellavan.base.triallogin.model.TrialBusinessInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 试用申请-切换行业页面
 */
public class TrialChangeIndustryActivity extends  WqBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView okButton;
    private ListView industryList;
    IndustryAdapter industryAdapter;
    /**
     * Starts empty and is replaced only by a non-empty server list, so pressing OK before the
     * response arrives finds nothing selected and just finishes.
     */
    ArrayList<TrialBusinessInfo> businessList = new ArrayList<TrialBusinessInfo>();
    private IndustryHandler handler;
    /**
     * Set only by confirmIndustry when a selected item is found; an empty value makes
     * confirmIndustry take the plain finish path.
     */
    private String selectedIndustryId = "";
    private String selectedIndustryName = "";

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.trial_change_back);
        backButton.setOnClickListener(this);

        okButton = (TextView) findViewById(R.id.trial_change_ok);
        okButton.setOnClickListener(this);

        industryList = (ListView) findViewById(R.id.trial_change_list);
        industryAdapter = new IndustryAdapter(this);
        industryList.setAdapter(industryAdapter);
        industryList.setOnItemClickListener(new IndustryItemListener(this));
    }

    /**
     * The request runs off the main thread; its result comes back through handler as message 5, so
     * handler must exist before this is called.
     */
    private void requestIndustries(){
        BusinessListRequest message = new BusinessListRequest();
        RequestThread requestThread = new RequestThread(this.handler, message);
        requestThread.start();

    }

    /**
     * Flags only the first entry whose versionId equals the stored id, because of the break; if
     * the stored value is "" and no versionId is "", nothing is pre-selected.
     */
    private void markSavedIndustry(){
        String savedIndustryId =AppHelper.getString2(this,"trial_industryid" ,"");
        for(int i=0; i<businessList.size(); i++){
            TrialBusinessInfo businessInfo = businessList.get(i);
            if(businessInfo.versionId.equals(savedIndustryId)){
                businessInfo.selected = true;
                break;
            }
        }
        // The adapter receives this same list object, so the selected flags on its items are the
        // ones confirmIndustry later reads.
        industryAdapter.setIndustries(businessList);
        industryAdapter.notifyDataSetChanged();
    }

    /**
     * Static and holding only a weak reference, so messages still queued after the screen closes
     * do not keep the activity in memory.
     */
    static class IndustryHandler extends Handler {
        WeakReference<TrialChangeIndustryActivity> activityRef;

        public IndustryHandler(TrialChangeIndustryActivity activity){
            if(activityRef == null){
                activityRef = new WeakReference<TrialChangeIndustryActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            TrialChangeIndustryActivity activity = activityRef.get();
            // The activity has been collected, so the result is dropped.
            if(activity == null){
                return;
            }
            switch (msg.what){
                case 5:
                    activity.dismissProgressDialog();
                    BusinessListResult businessListResult = (BusinessListResult)msg.obj;
                    // A null result only dismisses the progress dialog; no message is shown.
                    if(businessListResult != null) {
                        if("1".equals(businessListResult.code)){
                            // An empty or missing list leaves the current list and adapter
                            // unchanged.
                            if(businessListResult.businesses != null && businessListResult.businesses.size() > 0){
                                activity.businessList = businessListResult.businesses;
                                activity.markSavedIndustry();
                            }
                        }else{
                            String error = businessListResult.message;
                            // Falls back to the generic timeout text when the server sends no
                            // message.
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


    /**
     * Example: stored id "A" and selected "B" leads to a restart with "B"; selected "A", or no
     * selection at all, just closes the screen.
     */
    private void confirmIndustry(){
        for(int i=0; i<this.businessList.size(); i++){
            if(this.businessList.get(i).selected){
                selectedIndustryId = this.businessList.get(i).versionId;
                selectedIndustryName = this.businessList.get(i).name;
                break;
            }
        }
        String savedIndustryId =AppHelper.getString2(this,"trial_industryid" ,"");
        if(!TextUtils.isEmpty(selectedIndustryId) && !TextUtils.isEmpty(selectedIndustryName) && !selectedIndustryId.equals(savedIndustryId)){
            // Login state is cleared before the new industry is written, so the next login starts
            // fresh under the chosen industry.
            AppHelper.clearLoginState(this, true);
            ArrayList<KeyValueItem> items = new ArrayList<KeyValueItem>();
            items.add(new KeyValueItem("trial_industryid", selectedIndustryId));
            items.add(new KeyValueItem("trial_industry_name", selectedIndustryName));
            AppHelper.saveValues(this, items);

            Intent i = new Intent();
            i.setClass(this, LoginSplashActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            // Finishes every activity in the shared list, including this one, so only the newly
            // started splash screen remains.
            ArrayList<Activity> activities = ExmobiApp.activityList;
            for(int j=0, size=activities.size(); j<size; j++){
                Activity activity = activities.get(j);
                if(activity != null){
                    activity.finish();
                }
            }
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.trial_change_back:
                this.back();
                break;
            case R.id.trial_change_ok:
                this.confirmIndustry();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before requestIndustries, which passes this handler to the request thread.
        handler = new IndustryHandler(this);
        setContentView(R.layout.activity_trial_change_industry_layout);
        initViews();
        requestIndustries();
    }
}
