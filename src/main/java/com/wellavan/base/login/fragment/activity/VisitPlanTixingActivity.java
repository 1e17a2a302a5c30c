/*
 * Chooser for when the visit plan reminder is sent: the same day (0) or the day before (1).
 * onCreate reads the "selected" extra, defaulting to 1, and keeps a copy to detect a change.
 * Tapping either option updates selectedMode and swaps which check icon shows. Back and the title
 * bar's left side both call saveAndExit, which sets result 101 with the new mode only when it
 * differs from the starting one, then finishes.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welmerex.gaea.client.util.Utils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 拜访计划提醒日期选择
 */
public class VisitPlanTixingActivity extends WqBaseActivity implements View.OnClickListener {

	public FrameLayout todayLayout; // “当天”布局
	public FrameLayout beforeLayout; // “前一天”布局
	public ImageView todayIcon; // “当天”图标
	public ImageView beforeIcon; // “前一天”图标

	private int selectedMode; // 选择了哪个选项，0-当天，1-前一天
	private int initialMode; // 最初的选项，用于判断是否有变更

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_vptixing);

		// A missing extra means the day before.
		selectedMode = getIntent().getIntExtra("selected", 1);
		initialMode = selectedMode;

		initViews();
	}

	private void initViews() {
		TitleBar titleBarLayout = (TitleBar) findViewById(R.id.vptixing_tb);
		titleBarLayout.titleView.setText(getString(R.string.visit_plantx_date));
		titleBarLayout.leftButton.setOnClickListener(this);
		titleBarLayout.leftLayout.setOnClickListener(this);
		titleBarLayout.rightButton.setVisibility(View.GONE);
		titleBarLayout.rightLayout.setVisibility(View.GONE);

		todayLayout = (FrameLayout) findViewById(R.id.vptixing_flay1);
		todayIcon = (ImageView) findViewById(R.id.vptixing_iv_today);
		todayLayout.setOnClickListener(this);

		beforeLayout = (FrameLayout) findViewById(R.id.vptixing_flay2);
		beforeIcon = (ImageView) findViewById(R.id.vptixing_iv_before);
		beforeLayout.setOnClickListener(this);

		// Only the icon of the starting mode is made visible here; the other keeps the visibility
		// the layout gives it.
		switch (selectedMode) {
		case 0:
			todayIcon.setVisibility(View.VISIBLE);
			break;
		case 1:
			beforeIcon.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void saveAndExit() {
		// Reuses the launching intent as result data; an unchanged choice finishes with no result
		// set, so the caller saves nothing.
		if (initialMode != selectedMode) {
			// 选项有变更
			Intent data = getIntent();
			data.putExtra("selected", selectedMode);
			setResult(101, data);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Super is not called; saveAndExit sets any result and then finishes the activity itself.
		saveAndExit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			saveAndExit();
			break;
		case R.id.vptixing_flay1:
			// 当天
			selectedMode = 0;
			todayIcon.setVisibility(View.VISIBLE);
			beforeIcon.setVisibility(View.GONE);
			break;
		case R.id.vptixing_flay2:
			// 前一天
			selectedMode = 1;
			todayIcon.setVisibility(View.GONE);
			beforeIcon.setVisibility(View.VISIBLE);
			break;
		}
	}

}
