package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 重复：选择一周中提醒的日子。传入并返回 "checkday"（周一至周日 7 个布尔值），返回码 100。
 */
public class WeekRepeatActivity extends WqBaseActivity implements View.OnClickListener {

	private static final int[] DAYS = {R.string.date_week_monday, R.string.date_week_tuesday,
			R.string.date_week_wednesday, R.string.date_week_thursday, R.string.date_week_friday,
			R.string.date_week_saturday, R.string.date_week_sunday};

	CheckBox[] dayViews = new CheckBox[DAYS.length];

	private void initViews(boolean[] checkday) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#f0f1f2"));

		TitleBar titleBar = new TitleBar(this, null);
		titleBar.titleText.setText(getString(R.string.cuslogin_msg_dailysetting));
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int padding = StringUtils.dpToPx(this, 15.0F);
		for (int i = 0; i < DAYS.length; i++) {
			CheckBox day = new CheckBox(this);
			day.setText(getString(DAYS[i]));
			day.setTextSize(15);
			day.setBackgroundColor(Color.WHITE);
			day.setGravity(Gravity.CENTER_VERTICAL);
			day.setPadding(padding, padding, padding, padding);
			day.setChecked(checkday != null && i < checkday.length && checkday[i]);
			dayViews[i] = day;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 1;
			root.addView(day, lp);
		}
		setContentView(root);
	}

	/** 带着所选的日子返回 */
	private void saveAndExit() {
		boolean[] checkday = new boolean[DAYS.length];
		for (int i = 0; i < DAYS.length; i++) {
			checkday[i] = dayViews[i].isChecked();
		}
		Intent data = new Intent();
		data.putExtra("checkday", checkday);
		setResult(100, data);
		back();
	}

	@Override
	public void onClick(View v) {
		saveAndExit();
	}

	@Override
	public void onBackPressed() {
		saveAndExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		initViews(getIntent().getBooleanArrayExtra("checkday"));
	}
}
