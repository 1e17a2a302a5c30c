/*
 * Screen for the visit memo reminder, with an on/off switch and a daily time. onCreate inflates
 * the layout, initViews sets the defaults (on, 08:00) and the time picker, then loadSetting asks
 * the server for the stored setting. Loading and saving both run on a RequestThread that posts to
 * the same responseHandler, a VisitMemoTixingHandler. Each switch tap saves at once. Time changes
 * come back through VisitMemoTimeClickListener.
 */
package com.wellavan.base.login.fragment.activity;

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
import com.wellavan.base.login.request.GetSettingRequest;
import com.wellavan.base.login.request.SaveMemoSettingRequest;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.DateTimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访备忘提醒设置
 */
public class VisitMemoTiXingSettingActy extends WqBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	// 界面上的控件
	ImageView switchImage; // 开关图标
	LinearLayout timeLayout; // 时间的布局
	TextView timeText; // 时间文本

	/**
	 * Starts true to match the time layout that initViews makes visible.
	 */
	boolean enabled = true; // 打开/关闭，默认打开
	/**
	 * saveSetting appends seconds, so "08:00" is sent as "08:00:00".
	 */
	String remindTime = ""; // 提醒时间，格式HH:mm

	private DateTimePickerView timePicker;

	/**
	 * One handler receives the responses of both GetSettingRequest and SaveMemoSettingRequest.
	 */
	public Handler responseHandler = new VisitMemoTixingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		titleBar.titleView.setText(getString(R.string.visit_memo_add));
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.rightButton.setVisibility(View.GONE);

		switchImage = (ImageView) findViewById(R.id.avmta_iv_open);
		switchImage.setOnClickListener(this);
		timeLayout = (LinearLayout) findViewById(R.id.avmta_ll_time);
		timeLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.avmta_time_rlay).setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.memotixing_time);

		// 08:00 is the local value until a loaded setting replaces it; the picker opens on it.
		remindTime = "08:00";

		// 时间选择器
		timePicker = new DateTimePickerView(mContext, 1);
		timePicker.setShowWeekday(false);
		timePicker.setOnConfirmListener(new VisitMemoTimeClickListener(this));
	}

	// 读取设置
	public void loadSetting() {
		// A progress dialog goes up before each request; the request carries the login token.
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		GetSettingRequest request = new GetSettingRequest(token);
		RequestThread _responseThread = new RequestThread(responseHandler, request);
		_responseThread.start();
	}

	// 保存设置
	public void saveSetting() {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			// is_open is "1" or "0", and remind_time is sent only when on; for example, on at
			// 08:30 gives {"is_open":"1","remind_time":"08:30:00"}, off gives only is_open.
			json.put("is_open", enabled ? "1" : "0");
			if (enabled) {
				json.put("remind_time", String.format("%s:00", remindTime));
			}
			params.put("settingStr", json.toString());
			SaveMemoSettingRequest request = new SaveMemoSettingRequest(token, params);
			RequestThread _responseThread = new RequestThread(responseHandler, request);
			_responseThread.start();
		} catch (JSONException e) {
			// If building the JSON throws, no request starts, but the progress dialog shown above
			// stays up.
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Both the default back handling and the base class back() run.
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
			// The switch icon, layout and flag change locally before the save request is sent.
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
			// Fills the picker's starting values from remindTime; Calendar.MONTH is zero-based,
			// hence the +1. For "08:00" the hour is 8 and the minute 0.
			Map<String, String> params = new HashMap<String, String>();
			Date time = KaoqinUtils.parseDate(remindTime, "HH:mm");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);
			params.put("year", "" + calendar.get(Calendar.YEAR));
			params.put("month", "" + (calendar.get(Calendar.MONTH) + 1));
			params.put("day", "" + calendar.get(Calendar.DAY_OF_MONTH));
			params.put("hour", "" + calendar.get(Calendar.HOUR_OF_DAY));
			params.put("minute", "" + calendar.get(Calendar.MINUTE));
			// The picker gets these values through the text view's tag.
			timeText.setTag(params);
			timePicker.show(timeText, titleBar);
			break;
		}
	}

}
