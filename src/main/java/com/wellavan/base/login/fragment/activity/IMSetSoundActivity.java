/*
 * Shows four IM notification switches (notification, speaker, sound, vibrate) and writes each
 * change straight to ImSettings. initData reads the current values into boolean fields and sets up
 * the title bar. initViews then finds the switch icons and paints them from those fields, so
 * initData must run first. Every tap flips one field, writes it through ImSettings and repaints
 * the icon, so leaving the screen needs no save step.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.utils.ImSettings;

public class IMSetSoundActivity extends WqBaseActivity implements View.OnClickListener {

    private ImageView notificationSwitch;
    private ImageView speakerSwitch;
    private ImageView soundSwitch;
    private ImageView vibrateSwitch;
    private LinearLayout soundLayout;

    /**
     * Local copies of the stored values; each tap updates the copy and ImSettings together so the
     * two stay in step.
     */
    private boolean notificationOn;
    private boolean speakerOn;
    private boolean soundOn;
    private boolean vibrateOn;
    private TitleBar titleBar;

    /**
     * Sets up the title bar, routing both its left button and its container to onClick, and then
     * loads the four stored flags.
     */
    private void initData() {

        titleBar = (TitleBar) findViewById(R.id.clssd_tb);
        titleBar.titleText.setText(getString(R.string.cuslogin_msg_imsetting));
        titleBar.leftButton.setOnClickListener(this);
        titleBar.leftContainer.setOnClickListener(this);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.GONE);

        // Each value is read only once here, so changes made elsewhere while this screen is open
        // are not picked up.
        notificationOn = ImSettings.getInstance(this).isNotificationEnabled();
        speakerOn = ImSettings.getInstance(this).isSpeakerEnabled();
        soundOn = ImSettings.getInstance(this).isSoundEnabled();
        vibrateOn = ImSettings.getInstance(this).isVibrateEnabled();


    }

    private void initViews() {


        // soundLayout is shown only while notifications are on; both initViews and the
        // notification toggle apply this rule.
        soundLayout = (LinearLayout) findViewById(R.id.im_setsound_rl_sound);

        // 通知设置
        notificationSwitch = (ImageView) findViewById(R.id.im_setsound_notification);
        notificationSwitch.setOnClickListener(this);

        // 扬声器
        speakerSwitch = (ImageView) findViewById(R.id.im_setsound_speaker);
        speakerSwitch.setOnClickListener(this);

        // 声音
        soundSwitch = (ImageView) findViewById(R.id.im_setsound_sound);
        soundSwitch.setOnClickListener(this);

        // 振动
        vibrateSwitch = (ImageView) findViewById(R.id.im_setsound_vib);
        vibrateSwitch.setOnClickListener(this);

        // Initial paint from the fields read in initData; every switch uses the same pair of on
        // and off drawables.
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.setting_switch_on);
            soundLayout.setVisibility(View.VISIBLE);
        } else {
            notificationSwitch.setImageResource(R.drawable.setting_switch_off);
            soundLayout.setVisibility(View.GONE);
        }

        if (speakerOn) {
            speakerSwitch.setImageResource(R.drawable.setting_switch_on);
        } else {
            speakerSwitch.setImageResource(R.drawable.setting_switch_off);
        }

        if (soundOn) {
            soundSwitch.setImageResource(R.drawable.setting_switch_on);
        } else {
            soundSwitch.setImageResource(R.drawable.setting_switch_off);
        }

        if (vibrateOn) {
            vibrateSwitch.setImageResource(R.drawable.setting_switch_on);
        } else {
            vibrateSwitch.setImageResource(R.drawable.setting_switch_off);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btb_ib_left:
            case R.id.btb_rl_left:
                // Back leaves directly because every toggle has already been written.
                back();
                break;

            case R.id.im_setsound_notification:
                // Turning notifications off hides soundLayout, and turning them on shows it again.
                // The sound, speaker and vibrate values themselves are kept unchanged either way.
                if (notificationOn) {
                    notificationOn = false;
                    ImSettings.getInstance(IMSetSoundActivity.this).setNotificationEnabled(notificationOn);

                    soundLayout.setVisibility(View.GONE);
                    notificationSwitch.setImageResource(R.drawable.setting_switch_off);
                } else {
                    notificationOn = true;
                    ImSettings.getInstance(IMSetSoundActivity.this).setNotificationEnabled(notificationOn);

                    soundLayout.setVisibility(View.VISIBLE);
                    notificationSwitch.setImageResource(R.drawable.setting_switch_on);
                }
                break;
            case R.id.im_setsound_sound:
                // Sound, speaker and vibrate follow the same pattern: flip the field, store it,
                // then swap the icon.
                if (soundOn) {
                    soundOn = false;
                    ImSettings.getInstance(IMSetSoundActivity.this).setSoundEnabled(soundOn);
                    soundSwitch.setImageResource(R.drawable.setting_switch_off);
                } else {
                    soundOn = true;
                    ImSettings.getInstance(IMSetSoundActivity.this).setSoundEnabled(soundOn);
                    soundSwitch.setImageResource(R.drawable.setting_switch_on);
                }
                break;
            case R.id.im_setsound_speaker:
                if (speakerOn) {
                    speakerOn = false;
                    ImSettings.getInstance(IMSetSoundActivity.this).setSpeakerEnabled(speakerOn);
                    speakerSwitch.setImageResource(R.drawable.setting_switch_off);
                } else {
                    speakerOn = true;
                    ImSettings.getInstance(IMSetSoundActivity.this).setSpeakerEnabled(speakerOn);
                    speakerSwitch.setImageResource(R.drawable.setting_switch_on);
                }
                break;
            case R.id.im_setsound_vib:
                if (vibrateOn) {
                    vibrateOn = false;
                    ImSettings.getInstance(IMSetSoundActivity.this).setVibrateEnabled(vibrateOn);
                    vibrateSwitch.setImageResource(R.drawable.setting_switch_off);
                } else {
                    vibrateOn = true;
                    ImSettings.getInstance(IMSetSoundActivity.this).setVibrateEnabled(vibrateOn);
                    vibrateSwitch.setImageResource(R.drawable.setting_switch_on);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.im_layout_setsound);
        initData();
        initViews();
    }


}
