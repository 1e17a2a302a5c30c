/*
 * Handles a click on the light wall image. It records for the current user that the image was
 * clicked and the tab was not. It then sets the activity's isCampaignBar flag, reruns
 * handleSoftInfoShow so the display follows that flag, and closes the popup.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 轻应用tab 点击监听器
 *
 */
class LightWallImageClickListener implements View.OnClickListener {

    final LoginMainActivity activity;
    LightWallImageClickListener(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<KeyValueItem> values = new ArrayList<>();
        values.add(new KeyValueItem(
                "login_light_wall_image_click_" + LoginConfig
                        .getInstance()
                        .getPersonUserId(activity.mContext), true));
        // Here the tab flag is stored as false, unlike the light wall entry click, which sets both
        // flags to true, and no page is opened.
        values.add(new KeyValueItem(
                "login_light_wall_tab_click_" + LoginConfig
                        .getInstance()
                        .getPersonUserId(activity.mContext), false));
        AppHelper
                .saveValues(activity.mContext, values);
        activity.isCampaignBar = true;
        activity.handleSoftInfoShow();
        activity.lightWallPop.dismiss();
    }
}
