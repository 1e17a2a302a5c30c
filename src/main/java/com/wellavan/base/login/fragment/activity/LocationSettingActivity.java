/*
 * Lets the user choose between two location provider options, LOCATION_BAIDU and LOCATION_GAODE,
 * saved under LOCATION_USER_SETTING. The stored value, defaulting to LOCATION_BAIDU, is loaded
 * into selectedProvider before initViews paints the check icons. Taps on a row or its icon change
 * only that field. The submit button stores the field if it differs from the saved value and then
 * always leaves. The back icon leaves without saving.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

public class LocationSettingActivity  extends WqBaseActivity implements View.OnClickListener {

    private static String LOCATION_USER_SETTING = "location_user_setting";
    private static String LOCATION_BAIDU = "location_baidu";
    private static String LOCATION_GAODE = "location_gaode";

    private LinearLayout baiduLayout;
    private ImageView baiduCheck;

    private LinearLayout gaodeLayout;
    private ImageView gaodeCheck;

    /**
     * Pending choice; the empty starting value is replaced in onCreate before initViews reads it.
     */
    private String selectedProvider = "";

    private void initViews() {

        ImageView backView = (ImageView) findViewById(R.id.cm_topbar_img_left);
        backView.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);
        titleView.setText(getResources().getString(R.string.cuslogin_location_setting));

        TextView submitView = (TextView) findViewById(R.id.cm_topbar_tv_right);
        submitView.setText(getString(R.string.submit));
        submitView.setOnClickListener(this);

        baiduLayout = (LinearLayout) findViewById(R.id.location_setting_baidu);
        baiduLayout.setOnClickListener(this);
        baiduCheck = (ImageView) findViewById(R.id.location_setting_baidu_check);
        baiduCheck.setOnClickListener(this);

        gaodeLayout = (LinearLayout) findViewById(R.id.location_setting_gaode);
        gaodeLayout.setOnClickListener(this);
        gaodeCheck = (ImageView) findViewById(R.id.location_setting_gaode_check);
        gaodeCheck.setOnClickListener(this);

        updateCheckBoxes(selectedProvider);
    }

    /**
     * Checks exactly one icon. An unrecognized value falls back to showing LOCATION_BAIDU checked,
     * matching the default used when nothing is stored.
     */
    private void updateCheckBoxes(String selectedLanguage) {
        if(LOCATION_BAIDU.equals(selectedLanguage)) {
            baiduCheck.setImageResource(R.drawable.daily_checkbox_checked);
            gaodeCheck.setImageResource(R.drawable.daily_checkbox_unchecked);
        } else if(LOCATION_GAODE.equals(selectedLanguage)) {
            baiduCheck.setImageResource(R.drawable.daily_checkbox_unchecked);
            gaodeCheck.setImageResource(R.drawable.daily_checkbox_checked);
        } else {
            baiduCheck.setImageResource(R.drawable.daily_checkbox_checked);
            gaodeCheck.setImageResource(R.drawable.daily_checkbox_unchecked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.location_setting_layout);

        selectedProvider = AppHelper.getString2(this, LOCATION_USER_SETTING, LOCATION_BAIDU);
        initViews();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch(viewId) {
            case R.id.cm_topbar_img_left :
                back();
                break;

            case R.id.cm_topbar_tv_right :
                // Compares against the currently stored value, defaulting to LOCATION_BAIDU, so an
                // unchanged choice is not rewritten; either way the screen closes afterwards.
                String lastLanguage = AppHelper.getString2(this, LOCATION_USER_SETTING, LOCATION_BAIDU);
                if(lastLanguage.equals(selectedProvider) == false) {
                    AppHelper.saveString(this, LOCATION_USER_SETTING, this.selectedProvider);
                }
                back();
                break;

            case R.id.location_setting_baidu:
            case R.id.location_setting_baidu_check:
                // Taps on the option already selected are ignored, so the icons are repainted only
                // on a real change.
                if(LOCATION_BAIDU.equals(selectedProvider) == false) {
                    selectedProvider = LOCATION_BAIDU;
                    updateCheckBoxes(selectedProvider);
                }
                break;

            case R.id.location_setting_gaode:
            case R.id.location_setting_gaode_check:
                if(LOCATION_GAODE.equals(selectedProvider) == false) {
                    selectedProvider = LOCATION_GAODE;
                    updateCheckBoxes(selectedProvider);
                }
                break;
        }
    }
}
