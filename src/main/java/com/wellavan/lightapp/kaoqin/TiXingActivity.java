/*
 * Edits attendance reminder settings: check-in and check-out reminders, repeat weekdays, sound and
 * vibration. onCreate loads a TiXingSettings object, shows it in the views, then starts a
 * reminder-settings request whose reply goes to an AlarmReminderHandler. Rows open picker
 * activities whose results onActivityResult writes into that same settings object, while the two
 * switches toggle it directly. The back key and both left title-bar controls save the settings and
 * reschedule all alarms before going back.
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
import com.wellavan.lightapp.kaoqin.request.ReminderSettingsRequest;

import java.util.Observable;
import java.util.Observer;

public class TiXingActivity extends WqBaseActivity implements View.OnClickListener, Observer {
	private Handler handler;
	private ImageView vibrateSwitch;
	private ImageView soundSwitch;
	private TextView qiandaoText;
	private TextView qiantuiText;
	private TextView repeatText;
	/**
	 * Single in-memory copy of the settings for this screen. It is loaded in onCreate, changed by
	 * clicks and picker results, and persisted only in saveAndFinish.
	 */
	private TiXingSettings reminderSettings;
	
	private void initHandler() {
		handler = new AlarmReminderHandler(this);
	}
	
	/** 加载闹钟列表数据 */
	private void loadReminders() {
		// The request thread posts its reply to handler, so initHandler must run before this
		// method, as onCreate does.
		String token=LoginConfig.getInstance().getToken(this);
		ReminderSettingsRequest reqParams = new ReminderSettingsRequest(token);
		RequestThread thread = new RequestThread(handler, reqParams);
		thread.start();
	}
	
	/** 初始化标题栏 */
	private void initTitleBar() {
		TitleBar titleBar = (TitleBar)findViewById(R.id.kaoqintixing_tb);
		titleBar.titleText.setText(getString(R.string.kaoqin_remind));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		// Only the help icon and the left controls are wired. The right and button containers are
		// hidden.
		titleBar.helpIcon.setVisibility(View.VISIBLE);
		titleBar.helpIcon.setOnClickListener(this);
	}
	
	/** 初始化视图 */
	private void initViews() {
		//设置签到
        View rlay2 = findViewById(R.id.kaoqintixing_rlay2);
		rlay2.setOnClickListener(this);
		this.qiandaoText = (TextView) findViewById(R.id.kaoqintixing_tv_qiandao);
		// A disabled reminder shows the none text instead of its time title.
		if (!this.reminderSettings.checkInEnabled) {
			this.qiandaoText.setText(getString(R.string.none));
		} else {
			this.qiandaoText.setText(this.reminderSettings.getCheckInTitle(this));
		}
		//设置签退
		View rlay3 = findViewById(R.id.kaoqintixing_rlay3);
		rlay3.setOnClickListener(this);
		this.qiantuiText = (TextView) findViewById(R.id.kaoqintixing_tv_qiantui);
		if (!this.reminderSettings.checkOutEnabled) {
			this.qiantuiText.setText(getString(R.string.none));
		} else {
			this.qiantuiText.setText(this.reminderSettings.getCheckOutTitle(this));
		}
		
		//重复日期
		View rlay5 = findViewById(R.id.kaoqintixing_rlay5);
		rlay5.setOnClickListener(this);
		this.repeatText = (TextView) findViewById(R.id.kaoqintixing_repeat);
		this.repeatText.setText(this.reminderSettings.getRepeatDaysText(this));
		
		
		//声音设置
		this.soundSwitch = (ImageView) findViewById(R.id.kaoqintixing_sound);
		// The switch image mirrors soundEnabled, and onClick flips both together to keep them in
		// step.
		if (this.reminderSettings.soundEnabled) {
			this.soundSwitch.setImageResource(R.drawable.setting_switch_on);
		} else {
			this.soundSwitch.setImageResource(R.drawable.setting_switch_off);
		}
		this.soundSwitch.setOnClickListener(this);
		//震动设置
		this.vibrateSwitch = (ImageView) findViewById(R.id.kaoqintixing_vib);
		if (this.reminderSettings.vibrateEnabled) {
			this.vibrateSwitch.setImageResource(R.drawable.setting_switch_on);
		} else {
			this.vibrateSwitch.setImageResource(R.drawable.setting_switch_off);
		}
		this.vibrateSwitch.setOnClickListener(this);
	}
	
	/** 保存并页面结束 */
	private void saveAndFinish() {
		//保存闹钟设置值
		this.reminderSettings.save(this);
		//设置闹钟
		NotificationReceiver nr = new NotificationReceiver();
		// Settings are saved first, then every alarm is rescheduled, then the screen goes back.
		nr.scheduleAllAlarms(this);
		
		back();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results are told apart by resultCode, not requestCode. All three pickers start
		// with request code 0, and they return 100, 101 or 102.
		if (resultCode == 100) {//设置周重复
			//更新闹钟设置值
			boolean[] checkDays = data.getBooleanArrayExtra("checkday");
			// checkday is read Monday first through Sunday last, matching how onClick packs it. An
			// array shorter than seven elements throws ArrayIndexOutOfBoundsException.
			this.reminderSettings.remindMonday = checkDays[0];
			this.reminderSettings.remindTuesday = checkDays[1];
			this.reminderSettings.remindWednesday = checkDays[2];
			this.reminderSettings.remindThursday = checkDays[3];
			this.reminderSettings.remindFriday = checkDays[4];
			this.reminderSettings.remindSaturday = checkDays[5];
			this.reminderSettings.remindSunday = checkDays[6];
			//设置闹钟提醒周几记录
			this.repeatText.setText(this.reminderSettings.getRepeatDaysText(this));
		} else if (resultCode == 101) {//设置签到提醒时间
			// A missing selected extra defaults to 1, which enables the reminder with type 1.
			// Selected 0 disables it and leaves the previous checkType untouched. For example,
			// selected 3 enables it and stores checkType 3.
			int selected = data.getIntExtra("selected", 1);
			if (selected == 0) {//不提醒
				this.reminderSettings.checkInEnabled = false;
				this.qiandaoText.setText(getString(R.string.none));
			} else {// 0以外就是提醒
				this.reminderSettings.checkInEnabled = true;
				this.reminderSettings.checkType = selected;
				this.qiandaoText.setText(this.reminderSettings.getCheckInTitle(this));
			}
		} else if (resultCode == 102) {//设置签退提醒时间
			// Same rule for check-out: 0 disables it, and any other value, including the default
			// 1, enables it and becomes checkOutType.
			int selected = data.getIntExtra("selected", 1);
			if (selected == 0) {//不提醒
				this.reminderSettings.checkOutEnabled = false;
				this.qiantuiText.setText(getString(R.string.none));
			} else {// 0以外就是提醒
				this.reminderSettings.checkOutEnabled = true;
				this.reminderSettings.checkOutType = selected;
				this.qiantuiText.setText(this.reminderSettings.getCheckOutTitle(this));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called. Leaving goes through saveAndFinish, which ends with
		// back().
		saveAndFinish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_rl_left:
			saveAndFinish();
			break;
		case R.id.btb_img_help:
			ActivityNavigator.startCockpit(this, this.getString(R.string.use_desc), "http://mobile.vendor.example/p-faq-915.html");
			break;
		case R.id.btb_ib_left:
			saveAndFinish();
			break;
		case R.id.kaoqintixing_rlay2://设置签到提醒
			Intent intent2 = new Intent(TiXingActivity.this, QdTixingActivity.class);
			// The picker receives 0 when check-in is off, otherwise getCheckTypeLevel. The value
			// it returns is stored as checkType in onActivityResult.
			intent2.putExtra("selected", this.reminderSettings.checkInEnabled ? this.reminderSettings.getCheckTypeLevel() : 0);
			startActivityForResult(intent2, 0);
			break;
		case R.id.kaoqintixing_rlay3://设置签退提醒
			Intent intent3 = new Intent(TiXingActivity.this, QtTixingActivity.class);
			intent3.putExtra("selected", this.reminderSettings.checkOutEnabled ? this.reminderSettings.getCheckOutTypeLevel() : 0);
			startActivityForResult(intent3, 0);
			break;
		case R.id.kaoqintixing_rlay5://设置周几提醒(重复)
			Intent intent5 = new Intent(TiXingActivity.this, WeekRepeatActivity.class);
			// Packed Monday to Sunday, the same index order onActivityResult reads back.
			boolean[] checkDays = new boolean[] {
				this.reminderSettings.remindMonday, this.reminderSettings.remindTuesday, this.reminderSettings.remindWednesday, 
				this.reminderSettings.remindThursday, this.reminderSettings.remindFriday, this.reminderSettings.remindSaturday, 
				this.reminderSettings.remindSunday 
			};
			intent5.putExtra("checkday", checkDays);
			startActivityForResult(intent5, 0);
			break;
		case R.id.kaoqintixing_sound://声音提醒
			// The toggle changes only the in-memory settings. It is persisted when the screen is
			// left through saveAndFinish.
			if (this.reminderSettings.soundEnabled) {//如果声音提醒为开就关闭
				this.reminderSettings.soundEnabled = false;
				this.soundSwitch.setImageResource(R.drawable.setting_switch_off);
			} else {
				this.reminderSettings.soundEnabled = true;
				this.soundSwitch.setImageResource(R.drawable.setting_switch_on);
			}
			break;
		case R.id.kaoqintixing_vib://震动提醒
			if (this.reminderSettings.vibrateEnabled) {//如果震动提醒为开就关闭
				this.reminderSettings.vibrateEnabled = false;
				this.vibrateSwitch.setImageResource(R.drawable.setting_switch_off);
			} else {
				this.reminderSettings.vibrateEnabled = true;
				this.vibrateSwitch.setImageResource(R.drawable.setting_switch_on);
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
		
		//将闹钟设置值加载到界面
		this.reminderSettings = TiXingSettings.load(this);
		// initViews reads reminderSettings, so it must follow load. initHandler must come before
		// loadReminders because the request thread posts to handler.
		initViews();
		initHandler();
		loadReminders();
	}

	@Override
	public void update(Observable observable, Object data) {
	}

}
