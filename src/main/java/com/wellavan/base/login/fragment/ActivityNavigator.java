/*
 * Static helpers that open the app's screens from a calling Activity, each by building an explicit
 * Intent, adding any extras and starting it. Web pages go to WqCordovaActivity under the extra
 * "url", while cockpit-style pages go to CockpitMainActivity under "openurl", so the target screen
 * must read the matching key. Every URL passed as an extra goes through
 * Util.addLanguageFormatForUrl first. Screens whose outcome the caller needs are started with
 * startActivityForResult, so the result arrives in the calling Activity's onActivityResult under
 * the given request code. The open methods near the end only forward to start methods.
 */
package com.wellavan.base.login.fragment;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.activity.AboutMeActivity;
import com.wellavan.base.login.fragment.activity.AccountSafeBindActivity;
import com.wellavan.base.login.fragment.activity.AccountSafeModifyPassActivity;
import com.wellavan.base.login.fragment.activity.AccountSafeUnBindActivity;
import com.wellavan.base.login.fragment.activity.SettingActivity;
import com.wellavan.base.login.fragment.activity.SystemSettingActivity;
import com.wellavan.base.login.fragment.activity.XiaoxiSettingActivity;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;

import java.util.Date;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

/**
 * 导航器
 */
public class ActivityNavigator {
    /**
     * 启动设置页面
     * @param activity
     */
    public static void startSettings(Activity activity){
        Intent intent = new Intent(activity, SettingActivity.class);
        // Request code 9000 is also used by startSystemSetting, so onActivityResult cannot tell
        // these two screens apart by code alone.
        activity.startActivityForResult(intent, 9000);
    }

    // 打开积分页面
    public static void startBonusPoints(Activity activity, String score){
        Intent i = new Intent(activity, WqCordovaActivity.class);

        // Base URL plus a fixed path, the score text appended as given, and t set to the current
        // epoch milliseconds, so each call yields a different URL; score "120" at 1000 ms ends
        // with &score=120&t=1000.
        String url=GlobalSettings.getBaseUrl()+"/app/bonuspoints/h5/index.html#/home?isFromApp=1&score="+score+"&t="+new Date().getTime();
        i.putExtra("url", Util.addLanguageFormatForUrl(url));

        activity.startActivity(i);
        // Called right after startActivity so the slide animation pair applies to the transition
        // just started.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    // 启动驾驶舱
    public static void startCockpit(Activity activity, String title, String url){
        Intent i = new Intent(activity, CockpitMainActivity.class);
        // 驾驶舱URL
        i.putExtra("openurl", Util.addLanguageFormatForUrl(url));
        // The title is passed unchanged; CockpitMainActivity reads the URL from "openurl", not
        // "url".
        i.putExtra("title", title);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    // 启动设置
    public static void startSystemSetting(Activity activity){
        Intent intent = new Intent(activity, SystemSettingActivity.class);
        activity.startActivityForResult(intent, 9000);
    }

    // 启动消息提醒设置
    public static void startMessageSetting(Activity activity){
        Intent intent = new Intent(activity, XiaoxiSettingActivity.class);
        activity.startActivity(intent);
    }

    // 启动关于我
    public static void startAboutMe(Activity activity){
        Intent intent = new Intent(activity, AboutMeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动成就页面
     * @param activity
     */
    public static void startAchievement(Activity activity){
        // Unlike the other web launches, this adds no t timestamp to the URL and applies no slide
        // transition.
        Intent i = new Intent(activity, CockpitMainActivity.class);
        // 驾驶舱URL
        i.putExtra("openurl", Util.addLanguageFormatForUrl(GlobalSettings.getBaseUrl()+"/sysapp/achievement/h5/index.html"));
        i.putExtra("title", ExmobiApp.getInstance().getString(R.string.label_login_11));
        activity.startActivity(i);
    }

    public static void startTeamPage(Activity activity){
        Intent i = new Intent(activity, WqCordovaActivity.class);
        // A fixed address not built from GlobalSettings, with the current epoch milliseconds
        // appended as t.
        String url = "http://mobile.vendor.example/p-manager-186.html?t="+new Date().getTime();
        i.putExtra("url", Util.addLanguageFormatForUrl(url));
        i.putExtra("title", ExmobiApp.getInstance().getString(R.string.team_365));
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Faq
     * @param activity
     */
    public static void startFaqPage(Activity activity){
        Intent i = new Intent(activity, WqCordovaActivity.class);
        String url = "http://mobile.vendor.example/p-faq-163.html?t="+new Date().getTime();
        i.putExtra("url", Util.addLanguageFormatForUrl(url));
        i.putExtra("title", ExmobiApp.getInstance().getString(R.string.label_login_16));
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 启动H5成就页面
     * @param activity
     */
    public static void startAchievementV5(Activity activity){
        Intent i = new Intent(activity, WqCordovaActivity.class);

        // Built from the base URL like the bonus page, but opened in WqCordovaActivity instead of
        // the cockpit screen used by startAchievement.
        String url=GlobalSettings.getBaseUrl()+"/sysapp/achievement/h5/v5/index.html?t="+new Date().getTime();
        i.putExtra("url", Util.addLanguageFormatForUrl(url));
        i.putExtra("title", ExmobiApp.getInstance().getString(R.string.diligence));
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    // 帐户安全
    public static void startAccountSafe(Activity activity){
        // The stored bind flag is read with default false, so a missing value opens the unbound
        // screen; both branches use request code 4001, so the caller handles either with one case.
        if (AppHelper.getBoolean2(activity, "cuslogin_mydata_data_mobileBind", false)) {
            Intent intent = new Intent(activity, AccountSafeBindActivity.class);
            activity.startActivityForResult(intent, 4001);
        } else {
            Intent intent = new Intent(activity, AccountSafeUnBindActivity.class);
            activity.startActivityForResult(intent, 4001);
        }
    }

    // 更多页的入口：手机认证、系统设置、功能推荐、我的积分
    public static void openMobileApprove(Activity activity){
        startAccountSafe(activity);
    }

    /**
     * Opens SettingActivity through startSettings, not SystemSettingActivity.
     */
    public static void openSystemSettings(Activity activity){
        startSettings(activity);
    }

    public static void openFunctionTaste(Activity activity){
        // The function-recommendation entry opens the FAQ page.
        startFaqPage(activity);
    }

    public static void openMyScore(Activity activity, String score){
        startBonusPoints(activity, score);
    }

    /**
     * 启动修改密码页面
     * @param activity
     */
    public static void startModifyPassword(Activity activity){
        Intent intent = new Intent(activity, AccountSafeModifyPassActivity.class);
        // Started without a result, unlike the account security screens.
        activity.startActivity(intent);
    }
}
