/*
 * Lets the user pick between two interface languages, "zh" and "en", stored under PREF_KEY.
 * onCreate loads the saved value into selectedLanguage. Taps on either row or its check icon
 * change only that field and the check icons. The submit button compares the field with the stored
 * value: a change is saved and LoginUtils.finishAllExceptLogin is called, while no change just
 * leaves. The back icon leaves without saving.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;

public class LanguageSettingActivity  extends WqBaseActivity implements View.OnClickListener {

    public static String LANGUAGE_ZH = "zh";
    public static String LANGUAGE_EN = "en";

    /**
     * Preference key shared by onCreate and the submit handler; both default to LANGUAGE_ZH when
     * nothing is stored.
     */
    public static String PREF_KEY = "lanuage_setting";

    private ImageView backView;
    private TextView titleView;
    private TextView submitView;

    private LinearLayout enLayout;
    private ImageView enCheck;
    private LinearLayout zhLayout;
    private ImageView zhCheck;

    private LoginMainActivity loginActivity = null;
    /**
     * Pending choice, kept apart from the stored value until submit.
     */
    String selectedLanguage;

    private void initViews() {

        backView =  (ImageView)findViewById(R.id.cm_topbar_img_left);
        backView.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.cm_topbar_tv_center);
        titleView.setText(getResources().getString(R.string.cuslogin_language_select));

        submitView = (TextView)findViewById(R.id.cm_topbar_tv_right);
        submitView.setText(getString(R.string.submit));
        submitView.setOnClickListener(this);

        enLayout = (LinearLayout) findViewById(R.id.language_setting_en);
        enLayout.setOnClickListener(this);
        enCheck = (ImageView) findViewById(R.id.language_setting_en_check);
        enCheck.setOnClickListener(this);

        zhLayout = (LinearLayout) findViewById(R.id.language_setting_zh);
        zhLayout.setOnClickListener(this);
        zhCheck = (ImageView) findViewById(R.id.language_setting_zh_check);
        zhCheck.setOnClickListener(this);

        updateCheckBoxes(selectedLanguage);
    }

    /**
     * Checks exactly one icon. Any value other than "zh" or "en" falls back to showing zh as
     * checked, the same default used when nothing is stored.
     */
    private void updateCheckBoxes(String selectedLanguage) {
        if(LANGUAGE_ZH.equals(selectedLanguage)) {
            zhCheck.setImageResource(R.drawable.daily_checkbox_checked);
            enCheck.setImageResource(R.drawable.daily_checkbox_unchecked);
        } else if(LANGUAGE_EN.equals(selectedLanguage)) {
            zhCheck.setImageResource(R.drawable.daily_checkbox_unchecked);
            enCheck.setImageResource(R.drawable.daily_checkbox_checked);
        } else {
            zhCheck.setImageResource(R.drawable.daily_checkbox_checked);
            enCheck.setImageResource(R.drawable.daily_checkbox_unchecked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.language_setting_layout);

        selectedLanguage = AppHelper.getString2(this, PREF_KEY, LANGUAGE_ZH);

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
                // Re-reads the stored value rather than keeping the one from onCreate. For
                // example, stored "zh" with selected "en" saves "en", while stored "zh" with
                // selected "zh" just calls back().
                String lastLanguage = AppHelper.getString2(this, PREF_KEY, LANGUAGE_ZH);
                if(lastLanguage.equals(selectedLanguage) == false) {
                    AppHelper.saveString(this, PREF_KEY, this.selectedLanguage);
                    LoginUtils.finishAllExceptLogin();
                } else {
                    back();
                }

                break;

            case R.id.language_setting_en:
            case R.id.language_setting_en_check:
                // Re-selecting the language already chosen does nothing, so the icons are
                // repainted only on a real change.
                if(LANGUAGE_EN.equals(selectedLanguage) == false) {
                    selectedLanguage = LANGUAGE_EN;
                    updateCheckBoxes(selectedLanguage);
                }
                break;

            case R.id.language_setting_zh:
            case R.id.language_setting_zh_check:
                if(LANGUAGE_ZH.equals(selectedLanguage) == false) {
                    selectedLanguage = LANGUAGE_ZH;
                    updateCheckBoxes(selectedLanguage);
                }
                break;

        }
    }

}
