/*
 * Edits the daily reminder settings. DailyReminderSettings is loaded in onCreate, and the switch,
 * the time picker and the weekday screen change that object in memory. saveAndExit writes it back
 * and reschedules alarms through NotificationReceiver before leaving. Nothing is stored while the
 * user toggles or picks; settings must be loaded before initViews, which reads it immediately.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.DailyReminderSettings;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.NotificationReceiver;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 每日提醒设置
 */
public class DailyTixingSettingActivity extends WqBaseActivity implements View.OnClickListener {

    private ImageView switchView;

    TextView timeView;

    private TextView repeatView;

    private TitleBar titleBar;

    /**
     * Shared in-memory copy that every control edits; it is persisted only by saveAndExit.
     */
    DailyReminderSettings settings;

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.dailytixing_tb);
        titleBar.titleText.setText(getString(R.string.cuslogin_msg_dailysetting));
        titleBar.leftButton.setOnClickListener(this);
        titleBar.leftContainer.setOnClickListener(this);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.GONE);
    }

    private void initViews() {
        // 通知设置
        switchView = (ImageView) findViewById(R.id.dailytixing_notification);
        if (settings.enabled) {
            switchView.setImageResource(R.drawable.setting_switch_on);
        } else {
            switchView.setImageResource(R.drawable.setting_switch_off);
        }
        switchView.setOnClickListener(this);

        // 提醒时间
        findViewById(R.id.dailytixing_rlay4).setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.dailytixing_time);
        timeView.setText(settings.time);

        // 重复
        findViewById(R.id.dailytixing_rlay5).setOnClickListener(this);
        repeatView = (TextView) findViewById(R.id.dailytixing_repeat);
        repeatView.setText(settings.getRepeatDescription(this));

        // 时间选择器
        timePicker = new DateTimePickerView(mContext, 1);
        timePicker.setCancelable(false);
        timePicker.setOnConfirmListener(new DailyTixingTimeClickListener(this));
    }

    public DateTimePickerView timePicker;

    /**
     * Saving comes before scheduling so scheduleAllAlarms works from the settings just written.
     */
    private void saveAndExit() {
        // 持久化
        settings.save(this);
        // 设置定时器
        NotificationReceiver receiver = new NotificationReceiver();
        receiver.scheduleAllAlarms(this);

        back();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and saveAndExit follows, so the hardware back key
        // also persists changes.
        super.onBackPressed();
        saveAndExit();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btb_ib_left:
            case R.id.btb_rl_left:
                saveAndExit();
                break;

            case R.id.dailytixing_notification:
                // Flips the flag and the icon together; the change stays in memory until
                // saveAndExit.
                if (settings.enabled) {
                    settings.enabled = false;
                    switchView.setImageResource(R.drawable.setting_switch_off);
                } else {
                    settings.enabled = true;
                    switchView.setImageResource(R.drawable.setting_switch_on);
                }
                break;

            case R.id.dailytixing_rlay4:

                // 提醒时间
                Map<String, String> timeObj = new HashMap<String, String>();
                // settings.time is parsed with "HH:mm" and split into calendar fields. MONTH is
                // zero-based, so one is added. Values are not zero-padded, so "08:05" gives hour
                // "8" and minute "5".
                Date time = KaoqinUtils.parseDate(settings.time, "HH:mm");
                Calendar c = Calendar.getInstance();
                c.setTime(time);
                timeObj.put("year", c.get(Calendar.YEAR) + "");
                timeObj.put("month", (c.get(Calendar.MONTH) + 1) + "");
                timeObj.put("day", c.get(Calendar.DAY_OF_MONTH) + "");
                timeObj.put("hour", c.get(Calendar.HOUR_OF_DAY) + "");
                timeObj.put("minute", c.get(Calendar.MINUTE) + "");
                // The field map is attached as the tag of timeView, which is also the view the
                // picker is shown against.
                timeView.setTag(timeObj);
                timePicker.show(timeView, titleBar);
                break;

            case R.id.dailytixing_rlay5:

                // 重复
                Intent intent = new Intent(this, WeekRepeatActivity.class);
                // Weekdays are sent in Monday-to-Sunday order, and onActivityResult reads the
                // returned array by the same indexes.
                boolean[] checkday = new boolean[] {settings.monday, settings.tuesday, settings.wednesday,
                                                    settings.thursday, settings.friday, settings.saturday, settings.sunday};
                intent.putExtra("checkday", checkday);
                startActivityForResult(intent, 0);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is applied, and the request code is not checked. The array must
        // hold at least seven entries, with index 0 being Monday and index 6 Sunday.
        if (resultCode == 100) {
            boolean[] checkday = data.getBooleanArrayExtra("checkday");

            settings.monday = checkday[0];
            settings.tuesday = checkday[1];
            settings.wednesday = checkday[2];
            settings.thursday = checkday[3];
            settings.friday = checkday[4];
            settings.saturday = checkday[5];
            settings.sunday = checkday[6];

            // The summary text is rebuilt from the updated flags so the row reflects the new days
            // before anything is saved.
            repeatView.setText(settings.getRepeatDescription(this));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.daily_layout_tixing);


        settings = DailyReminderSettings.load(this);


        initTitleBar();

        initViews();
    }

}
