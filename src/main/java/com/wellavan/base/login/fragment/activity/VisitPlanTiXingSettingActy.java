/*
 * Screen for the visit plan reminder: on/off, a day mode and a time. It reuses the memo reminder
 * layout with its own titles and shows an extra date row. Defaults are off, the day before, and
 * 17:00. loadSetting sends GetMySettingsRequest; saveSetting sends
 * SaveVisitMessageSettingsRequest. Both run on a RequestThread that posts to a
 * VisitPlanTixingHandler. The date row opens VisitPlanTixingActivity for a result, and a result
 * code of 101 updates the mode and saves.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.GetMySettingsRequest;
import com.wellavan.base.login.request.SaveVisitMessageSettingsRequest;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 拜访计划提醒设置
 */
public class VisitPlanTiXingSettingActy extends WqBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;

	// 界面上的控件
	ImageView switchImage; // 开关图标
	LinearLayout timeLayout; // 时间的布局，默认不显示
	TextView timeText; // 时间文本
	TextView dateText; // 日期文本
	/**
	 * Saved as sendDateMode "1" for mode 0 and "2" for any other value.
	 */
	int dateMode; // 日期模式，0指当日，1指前一日

	/**
	 * Starts false to match the off icon and hidden time layout set in initViews.
	 */
	boolean enabled = false; // 打开/关闭，默认关闭
	String remindTime = ""; // 提醒时间，格式HH:mm

	private DateTimePickerView timePicker;

	public Handler responseHandler = new VisitPlanTixingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Same layout as the memo screen; the texts and the date row below are what tell them
		// apart.
		setContentView(R.layout.acty_visit_memo_tx_acty);

		initViews();

		// 进入后立即读取设置
		loadSetting();
	}

	// 初始化
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.avmta_tb);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftLayout.setOnClickListener(this);
		titleBar.titleView.setText(getString(R.string.visit_plan_tx));
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightButton.setVisibility(View.GONE);

		((TextView) findViewById(R.id.avmta_tv_opentitle)).setText(getString(R.string.visit_plan_tx));
		((TextView) findViewById(R.id.avmta_tv_hint)).setText(getString(R.string.visit_plantx_hint));
		switchImage = (ImageView) findViewById(R.id.avmta_iv_open);
		switchImage.setOnClickListener(this);
		// The off icon and hidden time layout reflect the default of false.
		switchImage.setImageResource(R.drawable.setting_switch_off);
		timeLayout = (LinearLayout) findViewById(R.id.avmta_ll_time);
		timeLayout.setVisibility(View.GONE);
		// The date row and its divider are made visible here, and the date row is wired to
		// onClick.
		findViewById(R.id.visittx_time_daterlay).setVisibility(View.VISIBLE);
		findViewById(R.id.visittx_time_daterlay).setOnClickListener(this);
		findViewById(R.id.visittx_line).setVisibility(View.VISIBLE);
		dateText = (TextView) findViewById(R.id.visittx_date);
		// Mode 1 with its "before" text is the default until loaded or changed.
		dateMode = 1;
		dateText.setText(R.string.visit_plantx_before);
		findViewById(R.id.avmta_time_rlay).setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.memotixing_time);

		// 17:00 is the local default until a loaded setting replaces it.
		remindTime = "17:00";

		// 时间选择器
		timePicker = new DateTimePickerView(mContext, 1);
		timePicker.setShowWeekday(false);
		timePicker.setOnConfirmListener(new VisitPlanTimeClickListener(this));
	}

	// 读取设置
	public void loadSetting() {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		GetMySettingsRequest request = new GetMySettingsRequest(token);
		RequestThread _responseThread = new RequestThread(responseHandler, request);
		_responseThread.start();
	}

	// 保存设置
	public void saveSetting() {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the memo screen, sendTime is sent even when off. For example, on, same day and
		// 17:00 give isOpen "1", sendDateMode "1" and sendTime "17:00:00".
		params.put("data.isOpen", enabled ? "1" : "0");
		if (dateMode == 0) {
			params.put("data.sendDateMode", "1");
		} else {
			params.put("data.sendDateMode", "2");
		}
		params.put("data.sendTime", String.format("%s:00", remindTime));
		SaveVisitMessageSettingsRequest request = new SaveVisitMessageSettingsRequest(token, params);
		RequestThread _responseThread = new RequestThread(responseHandler, request);
		_responseThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 101 is handled; VisitPlanTixingActivity sets it only when the choice changed,
		// so an unchanged return saves nothing. A missing extra falls back to mode 1.
		if (resultCode == 101) {
			dateMode = data.getIntExtra("selected", 1);
			if (dateMode == 0) {
				dateText.setText(getString(R.string.visit_plantx_today));
			} else {
				dateText.setText(getString(R.string.visit_plantx_before));
			}
			saveSetting();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.avmta_iv_open:
			// The switch changes the UI state and then saves the whole setting, including the
			// current mode and time.
			if (enabled) {
				enabled = false;
				switchImage.setImageResource(R.drawable.setting_switch_off);
				timeLayout.setVisibility(View.GONE);
			} else {
				enabled = true;
				switchImage.setImageResource(R.drawable.setting_switch_on);
				timeLayout.setVisibility(View.VISIBLE);
			}
			saveSetting();
			break;

		case R.id.avmta_time_rlay:
			Map<String, String> params = new HashMap<String, String>();
			// Seeds the picker as the memo screen does, with the month moved from zero-based to
			// one-based.
			Date time = KaoqinUtils.parseDate(remindTime, "HH:mm");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);
			params.put("year", "" + calendar.get(Calendar.YEAR));
			params.put("month", "" + (calendar.get(Calendar.MONTH) + 1));
			params.put("day", "" + calendar.get(Calendar.DAY_OF_MONTH));
			params.put("hour", "" + calendar.get(Calendar.HOUR_OF_DAY));
			params.put("minute", "" + calendar.get(Calendar.MINUTE));
			timeText.setTag(params);
			timePicker.show(timeText, titleBar);
			break;

		case R.id.visittx_time_daterlay:
			Intent intent = new Intent(this, VisitPlanTixingActivity.class);
			// The current mode goes out as "selected" so the chooser can mark it; request code 0
			// is not checked in onActivityResult.
			intent.putExtra("selected", dateMode);
			startActivityForResult(intent, 0);
			break;
		}
	}

}
