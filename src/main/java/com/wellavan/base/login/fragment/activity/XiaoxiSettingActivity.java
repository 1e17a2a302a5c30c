package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 消息提醒设置：列出各项提醒的设置页（消息提示音、日报提醒、拜访计划提醒、备忘提醒），点击进入。
 */
public class XiaoxiSettingActivity extends WqBaseActivity implements View.OnClickListener {

	/** 各行打开的设置页，与行标题一一对应 */
	static final Class<?>[] SCREENS = {IMSetSoundActivity.class, DailyTixingSettingActivity.class,
			VisitPlanTiXingSettingActy.class, VisitMemoTiXingSettingActy.class};
	private static final int[] TITLES = {R.string.cuslogin_msg_imsetting, R.string.cuslogin_msg_dailysetting,
			R.string.visit_plan_tx, R.string.visit_memo_add};

	private void initViews() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#f0f1f2"));

		TitleBar titleBar = new TitleBar(this, null);
		titleBar.titleText.setText(getString(R.string.cuslogin_msg_imsetting));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int padding = StringUtils.dpToPx(this, 15.0F);
		for (int i = 0; i < SCREENS.length; i++) {
			TextView row = new TextView(this);
			row.setText(getString(TITLES[i]));
			row.setTextSize(15);
			row.setTextColor(Color.parseColor("#333333"));
			row.setBackgroundColor(Color.WHITE);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setTag(Integer.valueOf(i));
			row.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 1;
			root.addView(row, lp);
		}
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			startActivity(new Intent(this, SCREENS[((Integer) v.getTag()).intValue()]));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			back();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		initViews();
	}
}
