/*
 * Handles a click on the light wall entry. It records that both the image and the tab were clicked
 * for the current user. If a URL is stored for that user, it opens the URL in WqCordovaActivity
 * with the stored title. In every case it then closes the light wall popup.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

class LightWallClickListener implements View.OnClickListener{

    final LoginMainActivity activity;
    LightWallClickListener(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<KeyValueItem> values = new ArrayList<>();
        // Every key ends with the user id from LoginConfig, so each user keeps separate click
        // flags, URL and title.
        values.add(new KeyValueItem(
                "login_light_wall_image_click_" + LoginConfig
                        .getInstance()
                        .getPersonUserId(activity.mContext), true));
        values.add(new KeyValueItem("login_light_wall_tab_click_"
                + LoginConfig.getInstance()
                .getPersonUserId(activity.mContext), true));
        AppHelper.saveValues(activity.mContext,
                values);
        // The empty default means a missing URL opens no page, and only the popup is dismissed.
        String url = AppHelper.getString2(activity.mContext, "login_light_wall_url_"
                + LoginConfig.getInstance().getPersonUserId(activity.mContext),
                "");

        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity.mContext,
                    WqCordovaActivity.class);

            // Relative paths get the base URL in front. For example, "/a/b?x=1" becomes base +
            // "/a/b?x=1&t=<millis>", while "/a/b" gets "?t=<millis>", so each opening uses a
            // different URL.
            if(!url.startsWith("http://") && !url.startsWith("https://")){
                if(url.contains("?")){
                    url = GlobalSettings.getBaseUrl() + url + "&t=" + new Date().getTime();
                }else{
                    url = GlobalSettings.getBaseUrl() + url + "?t=" + new Date().getTime();
                }
            } else {
                // Absolute http or https URLs only get the timestamp parameter, joined with & or ?
                // in the same way.
                if(url.contains("?")){
                    url =  url + "&t=" + new Date().getTime();
                }else{
                    url = url + "?t=" + new Date().getTime();
                }
            }

            // The language format is applied after the timestamp has been appended.
            intent.putExtra("url",
                    Util.addLanguageFormatForUrl(url));
            intent.putExtra("title",
                    AppHelper.getString2(activity.mContext, "login_light_wall_title_"
                                    + LoginConfig
                                    .getInstance()
                                    .getPersonUserId(activity.mContext),
                            ""));
            activity.mContext.startActivity(intent);

        }
        activity.lightWallPop.dismiss();
    }
}
