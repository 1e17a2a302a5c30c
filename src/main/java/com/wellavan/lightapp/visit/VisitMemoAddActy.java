/*
 * Form for adding a memo to one customer, with an optional reminder date. onCreate reads
 * "customerId" and "nextTime" from the intent before initViews, which prefills the date view from
 * nextTime. On submit, the non-empty content, the customer and remindTime go into a
 * SaveMemoRequest. That request runs on a VisitRequestThread, and the result is delivered to
 * VisitMemoAddHandler.
 */
package com.wellavan.lightapp.visit;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateViewHasClear_vertical;
import com.wellavan.lightapp.visit.api.SaveMemoRequest;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增备忘录页面
 */
public class VisitMemoAddActy extends WqBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private MultilineTextView_Vertical contentView;
	DateViewHasClear_vertical timeView;
	
	private String customerId;
	String remindTime = "";
	
	/**
	 * Created in the field initializer, so it exists before onCreate and holds this activity from
	 * construction.
	 */
	private Handler handler = new VisitMemoAddHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_visit_memo_add);
		customerId =  getIntent().getStringExtra("customerId");
		// A missing extra replaces the "" default with null; both count as empty below.
		remindTime =  getIntent().getStringExtra("nextTime");
		initViews();
	}

	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.avmd_tb);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.titleText.setText(getString(R.string.visit_memo_add));
		
		titleBar.actionButton.setVisibility(View.VISIBLE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setText(getString(R.string.cm_str_submit));
		titleBar.actionButton.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);

		contentView =(MultilineTextView_Vertical) findViewById(R.id.avmd_mtv_content);
		contentView.setHint(getString(R.string.visit_memo_input));
		contentView.setBottomLineStatus(false);
		contentView.setLabel(getString(R.string.visit_memo_input));
		contentView.setMustinput("0");
		contentView.setLabelVisible(false);
		
		timeView = (DateViewHasClear_vertical) findViewById(R.id.avmd_dvmcv_time);
		timeView.setBottomLineStatus(false);
		timeView.setLabel(getString(R.string.visit_memo_set_notice_time));
		timeView.setType(0);
		HashMap<String, String> val = new HashMap<String, String>();
		
		// With no reminder date, setDate receives null and no date is preset.
		if(TextUtils.isEmpty(remindTime)){
			val = null;
		}else{
			// Parsed as yyyy-MM-dd. Calendar months are 0-based, so a MONTH of 2 is stored as "3".
			// Values are unpadded strings, for example day "5".
			Date time =  KaoqinUtils.parseDate(remindTime, "yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(time);
			val.put("year", cal.get(Calendar.YEAR) + "");
			val.put("month", (cal.get(Calendar.MONTH) + 1) + "");
			val.put("day", cal.get(Calendar.DAY_OF_MONTH) + "");
		}
		timeView.setDate(val);
		// The clear and pick listeners both receive this activity.
		timeView.setOnClearListener(new VisitMemoAddDateListener(this));
		timeView.setOnDateTimePickerBtnOnClickListener(new TimePickerClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
		// Both the back icon and its container close the page without saving.
		case R.id.btb_rl_left:
			finish();
			break;
		case R.id.btb_btn_right:
			String content = contentView.getText().toString();
			// Only an empty string is rejected; whitespace-only content passes and is sent.
			if(TextUtils.isEmpty(content)){
				CustomToast.showToast(this, getString(R.string.visit_memo_content_connot_empty));
				return;
			}
			showProgressDialog("");
			String token = LoginConfig.getInstance().getToken(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("data.customer", customerId);
			params.put("data.remarks", content);
			// Sent as held in remindTime, which may be null or "" when no date was set.
			params.put("data.remind_time", remindTime);
			params.put("param.code", "customer");
			SaveMemoRequest req = new SaveMemoRequest(token, params);
			VisitRequestThread reqThread = new VisitRequestThread(handler, req);
			reqThread.start();
			break;
		default:
			break;
		}
	}
}
