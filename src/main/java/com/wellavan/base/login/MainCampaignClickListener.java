/*
 * Handles the banner click on LoginMainActivity by testing conditions in a fixed order and acting
 * on the first that holds. A pending campaign opens its page in WqCordovaActivity. A refused
 * location permission passes tempLocTask to LocationTaskHelper. A disabled location-task receiver
 * opens LoginSoftforbitActivity. A pending GPS hint is dismissed. An unbound mobile number opens
 * account security. isnotallowloc and tempLocTask are set by MainActivityBroadcastReceiver.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LocationTaskHelper;
import com.wellavan.compons.location.LocationUtils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

class MainCampaignClickListener implements View.OnClickListener{
	
	LoginMainActivity activity;
	
	MainCampaignClickListener(LoginMainActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if(activity.isCampaignBar){
            ArrayList<KeyValueItem> campaignLists=new ArrayList<KeyValueItem>();
            // Both keys are suffixed with the person user id, so the clicked marks apply to the
            // current user only.
            campaignLists.add(new KeyValueItem("login_light_wall_image_click_"+LoginConfig.getInstance().getPersonUserId(activity.mContext), true));
            campaignLists.add(new KeyValueItem("login_light_wall_tab_click_"+LoginConfig.getInstance().getPersonUserId(activity.mContext), true));
            AppHelper.saveValues(activity.mContext, campaignLists);
            String url= AppHelper.getString2(activity.mContext, "login_light_wall_url_"+LoginConfig.getInstance().getPersonUserId(activity.mContext),"");
            // When no URL is stored nothing opens, but isCampaignBar is still cleared below.
            if(!TextUtils.isEmpty(url)){
                Intent localIntent = new Intent(activity.mContext,
                        WqCordovaActivity.class);
                //要启动的html页面
                if (url.startsWith("http://")
                        || url.startsWith("https://")) {
                    if(url.contains("?")){
                        url+="&t="+new Date().getTime();
                    }else{
                        url+="?t="+new Date().getTime();
                    }
                } else {
                    if(url.contains("?")){
                        url=GlobalSettings.getBaseUrl()+url+"&t="+new Date().getTime();
                    }else{
                        url=GlobalSettings.getBaseUrl()+url+"?t="+new Date().getTime();
                    }
                }
                url = Util.addLanguageFormatForUrl(url);
                localIntent.putExtra("url", url);
                localIntent.putExtra("title", AppHelper.getString2(activity.mContext, "login_light_wall_title_"+LoginConfig.getInstance().getPersonUserId(activity.mContext),""));
                activity.mContext.startActivity(localIntent);
            }
            // Cleared after one click, so later clicks fall through to the location and binding
            // checks.
            activity.isCampaignBar=false;
        }else if (activity.isnotallowloc) {
            LocationTaskHelper helper=new LocationTaskHelper(activity);
            helper.handleLocationTask(activity.tempLocTask,true);
        } else if (activity.hasLocTask && !LocationUtils.enableLocTaskReceiver(activity)) {
            
            // Reached when a location task exists but its receiver is not enabled.
            Intent shortIntent = new Intent(activity, LoginSoftforbitActivity.class);
            activity.startActivity(shortIntent);
            activity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);

        } else if (activity.hasLocTask&& !LocationUtils.isGpsEnabled(activity)
                && activity.hasGpsHint) {
            // The GPS hint is shown at most once this way: the flag is cleared and the bar hidden
            // before handleSoftInfoShow recomputes the display.
            activity.hasGpsHint = false;
            activity.softforbitRelative.setVisibility(View.GONE);
            activity.handleSoftInfoShow();
        } else if (!AppHelper.getBoolean2(activity,
                "cuslogin_mydata_data_mobileBind", false)) {
        	
            // Last branch: with no stored mobile binding (false by default), account security
            // opens. Otherwise the click does nothing.
            ActivityNavigator.startAccountSafe(activity);

        }	
	}

}
