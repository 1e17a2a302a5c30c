/*
 * Edits the local schedule reminder settings: check-in reminder, check-out reminder, repeat
 * weekdays, sound and vibration. onCreate loads a KaoQinRemindSettings, fills the views from it,
 * then sends a token-only reminder-params query whose reply goes to handler. Tapping a row opens a
 * picker activity with the current value, and onActivityResult tells the pickers apart by result
 * code 100, 101 or 102 and writes the choice back into settings and the labels. Edits stay in
 * memory until the back button or system back calls saveAndExit, which stores them, reschedules
 * alarms and leaves.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.fragment.activity.QdTixingActivity;
import com.wellavan.base.login.fragment.activity.QtTixingActivity;
import com.wellavan.base.login.fragment.activity.WeekRepeatActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleReminderParamsQuery;

import java.util.Observer;

/**
 * 日程提醒设置
 * 
 */
public class NewScheduleTiXingActivity extends WqBaseActivity implements View.OnClickListener, Observer {
	
	/**
	 * Loaded in onCreate before any view reads it; all edits change this object, and it is only
	 * written out in saveAndExit.
	 */
	private KaoQinRemindSettings settings;
	
	/**
	 * Must be set by initHandler before requestSettings passes it to the RequestThread.
	 */
	private Handler handler;
	
	private ImageView soundSwitch, vibrateSwitch;
    private TextView signInText, signOutText, repeatText;
    
    /**
     * 初始化handler
     */
    private void initHandler() {
    	handler = new ScheduleTiXingHandler(this);
    }
    
	/**
     * 从服务端获取设置
     */
    private void requestSettings() {
    	String token = LoginConfig.getInstance().getToken(this);
        // The query carries only the login token.
        ScheduleReminderParamsQuery query = new ScheduleReminderParamsQuery(token);
        new RequestThread(handler, query).start();
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
    	TitleBar titleBar = (TitleBar) findViewById(R.id.kaoqintixing_tb);
    	titleBar.titleText.setText(getString(R.string.kaoqin_schedule_tx_explain));
    	titleBar.leftButton.setOnClickListener(this);
    	titleBar.leftContainer.setOnClickListener(this);
    	titleBar.rightContainer.setVisibility(View.GONE);
    	titleBar.buttonContainer.setVisibility(View.GONE);
    	// The help icon opens the usage page handled in onClick.
    	titleBar.helpIcon.setVisibility(View.VISIBLE);
    	titleBar.helpIcon.setOnClickListener(this);
	}
    
    /**
     * 初始化设置视图
     */
    private void initSettingViews() {
    	// Reads settings, so it must run after loadSettings. A disabled reminder shows the "none"
    	// text; an enabled one shows the tip text for its stored type.
    	findViewById(R.id.kaoqintixing_rlay2).setOnClickListener(this);
    	signInText = (TextView) findViewById(R.id.kaoqintixing_tv_qiandao);
    	if (!settings.checkInEnabled) {
    		signInText.setText(getString(R.string.none));
    	} else {
    		signInText.setText(settings.getCheckInTipText(this));
    	}
    	
    	findViewById(R.id.kaoqintixing_rlay3).setOnClickListener(this);
    	signOutText = (TextView) findViewById(R.id.kaoqintixing_tv_qiantui);
    	if (!settings.checkOutEnabled) {
    		signOutText.setText(getString(R.string.none));
    	} else {
    		signOutText.setText(settings.getCheckOutTipText(this));
    	}
    	
    	findViewById(R.id.kaoqintixing_rlay5).setOnClickListener(this);
    	repeatText = (TextView) findViewById(R.id.kaoqintixing_repeat);
    	// Label built from the seven weekday flags.
    	repeatText.setText(settings.getRemindDaysText(this));
    	
    	soundSwitch =findViewById(R.id.kaoqintixing_sound);
    	if (settings.soundEnabled) {
    		soundSwitch.setImageResource(R.drawable.setting_switch_on);
    	} else {
    		soundSwitch.setImageResource(R.drawable.setting_switch_off);
    	}
    	soundSwitch.setOnClickListener(this);
    	
    	vibrateSwitch = findViewById(R.id.kaoqintixing_vib);
    	if (settings.vibrateEnabled) {
    		vibrateSwitch.setImageResource(R.drawable.setting_switch_on);
    	} else {
    		vibrateSwitch.setImageResource(R.drawable.setting_switch_off);
    	}
    	vibrateSwitch.setOnClickListener(this);
    }
	
    /**
     * 设置完成后保存设置并退出
     */
    private void saveAndExit() {
    	// Settings are stored before the alarms are rescheduled, then the screen goes back.
    	settings.saveSettings(this);
    	new NotificationReceiver().scheduleAllAlarms(this);
    	back();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three pickers are started with request code 0, so the result code alone says which
		// one replied. These branches assume data is non-null.
		if (resultCode == 100) {
			// Index 0 is Monday through index 6 Sunday, the same order used to build the array in
			// onClick; the array needs at least 7 entries.
			boolean[] days = data.getBooleanArrayExtra("checkday");
			settings.mondayEnabled = days[0];
			settings.tuesdayEnabled = days[1];
			settings.wednesdayEnabled = days[2];
			settings.thursdayEnabled = days[3];
			settings.fridayEnabled = days[4];
			settings.saturdayEnabled = days[5];
			settings.sundayEnabled = days[6];

			repeatText.setText(settings.getRemindDaysText(this));
		} else if (resultCode == 101) {
			// Defaults to 1 if the extra is missing. 0 turns the reminder off; any other value is
			// stored as the type, e.g. 2 sets checkInEnabled true and checkInType 2.
			int selectedIndex = data.getIntExtra("selected", 1);
			if (selectedIndex == 0) {
				settings.checkInEnabled = false;
				signInText.setText(getString(R.string.none));
			} else {
				settings.checkInEnabled = true;
				settings.checkInType = selectedIndex;
				signInText.setText(settings.getCheckInTipText(this));
			}
		} else if (resultCode == 102) {
			int selectedIndex = data.getIntExtra("selected", 1);
			if (selectedIndex == 0) {
				settings.checkOutEnabled = false;
				signOutText.setText(getString(R.string.none));
			} else {
				settings.checkOutEnabled = true;
				settings.checkOutType = selectedIndex;
				signOutText.setText(settings.getCheckOutTipText(this));
			}
		}
	}
    
    @Override
	public void onBackPressed() {
		// Sends system back through the same save path as the title-bar back button, so edits are
		// kept whichever way the user leaves.
		saveAndExit();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			saveAndExit();
			break;

		case R.id.btb_img_help:
            // Opens the help page titled with the usage-description string.
            ActivityNavigator.startCockpit(this
                    , getString(R.string.use_desc)
                    , "http://mobile.vendor.example/p-faq-915.html");
			break;
			
		case R.id.kaoqintixing_rlay2: {
			Intent intent = new Intent(this, QdTixingActivity.class);
		    // Disabled is encoded as 0, the same value onActivityResult reads back as "off".
		    int selectedIndex = !settings.checkInEnabled ? 0 : settings.checkInType;
		    intent.putExtra("selected", selectedIndex);
		    startActivityForResult(intent, 0);
			break;
		}
		case R.id.kaoqintixing_rlay3: {
			Intent intent = new Intent(this, QtTixingActivity.class);
		    int selectedIndex = !settings.checkOutEnabled ? 0 : settings.checkOutType;
		    intent.putExtra("selected", selectedIndex);
		    startActivityForResult(intent, 0);
			break;
		}
		case R.id.kaoqintixing_rlay5: {
			Intent intent = new Intent(this, WeekRepeatActivity.class);
			// Packs the flags Monday to Sunday for WeekRepeatActivity, which returns them under
			// the same "checkday" key.
			boolean[] days = new boolean[7];
			days[0] = settings.mondayEnabled;
			days[1] = settings.tuesdayEnabled;
			days[2] = settings.wednesdayEnabled;
			days[3] = settings.thursdayEnabled;
			days[4] = settings.fridayEnabled;
			days[5] = settings.saturdayEnabled;
			days[6] = settings.sundayEnabled;
			intent.putExtra("checkday", days);
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.kaoqintixing_sound:
			// Flips the flag and its icon together; the change is only stored on exit.
			if (settings.soundEnabled) {
				settings.soundEnabled = false;
				soundSwitch.setImageResource(R.drawable.setting_switch_off);
			} else {
				settings.soundEnabled = true;
				soundSwitch.setImageResource(R.drawable.setting_switch_on);
			}
			break;
		case R.id.kaoqintixing_vib:
			if (settings.vibrateEnabled) {
				settings.vibrateEnabled = false;
				vibrateSwitch.setImageResource(R.drawable.setting_switch_off);
			} else {
				settings.vibrateEnabled = true;
				vibrateSwitch.setImageResource(R.drawable.setting_switch_on);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.wq_kaoqin_tixing);
		
		initTitleBar();
		// Settings must be loaded before initSettingViews, and the handler created before
		// requestSettings uses it.
		settings = KaoQinRemindSettings.loadSettings(this);
		initSettingViews();
		initHandler();
		requestSettings();
	}

}
