/*
 * Lets the user pick one of three send scopes: index 0, 1 or 2 for the self, dep and all rows. The
 * current index arrives in the intent extra "index". Tapping a row marks it, writes the new index
 * back into that same intent and finishes with result code 40. The all row and its top line are
 * hidden when LoginDataManager.getBlogAll returns "0".
 */
package com.welmerex.dailyreport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;

// 发送范围修改
public class SendScopeActivity extends WqBaseActivity implements View.OnClickListener {
	private ImageView selfCheck, depCheck, allCheck;
	private TextView selfTv, depTv, allTv;
	/**
	 * Chosen row: 0 self, 1 dep, 2 all. Any other value leaves every row unmarked in updateChecks.
	 */
	private int selectedIndex = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving through the top-bar button sets no result.
		case R.id.topbar_img_left:
			back();
			break;
		case R.id.id_fanwei_relay_self:
			finishWithScope(0);
			break;
		case R.id.id_fanwei_relay_dep:
			finishWithScope(1);
			break;
		case R.id.id_fanwei_relay_all:
			finishWithScope(2);
			break;
		}
	}

	private void initViews() {
		((ImageView) findViewById(R.id.topbar_img_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.topbar_tv_center)).setText(getString(R.string.visible_range));
		((ImageView) findViewById(R.id.topbar_img_right)).setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.id_fanwei_relay_self)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.id_fanwei_relay_dep)).setOnClickListener(this);
		RelativeLayout allRelativeLayout = (RelativeLayout) findViewById(R.id.id_fanwei_relay_all);
		allRelativeLayout.setOnClickListener(this);
		selfTv = (TextView) findViewById(R.id.id_fanwei_tv_self);
		depTv = (TextView) findViewById(R.id.id_fanwei_tv_dep);
		allTv = (TextView) findViewById(R.id.id_fanwei_tv_all);
		selfCheck = (ImageView) findViewById(R.id.id_fanwei_img_selfcheck);
		depCheck = (ImageView) findViewById(R.id.id_fanwei_img_depcheck);
		allCheck = (ImageView) findViewById(R.id.id_fanwei_img_allcheck);
		// 未开启所有发送范围限制
		if ("0".equalsIgnoreCase(LoginDataManager.getInstance().getBlogAll(this))) {
			// 屏蔽全公司
			findViewById(R.id.id_fanwei_view_alltopline).setVisibility(View.GONE);
			allRelativeLayout.setVisibility(View.GONE);
		}
		// Defaults to 0, the self row, when the caller sends no index.
		selectedIndex = getIntent().getIntExtra("index", 0);
		updateChecks(selectedIndex);
	}

	/**
	 * Reads the selectedIndex field, so callers set it first. The chosen row gets dark text and a
	 * visible check, and the other two get grey text and hidden checks.
	 */
	private void updateChecks(int index) {
		if (selectedIndex == 0) {
			selfTv.setTextColor(Color.rgb(26, 26, 26));
			depTv.setTextColor(Color.rgb(128, 128, 128));
			allTv.setTextColor(Color.rgb(128, 128, 128));

			selfCheck.setVisibility(View.VISIBLE);
			depCheck.setVisibility(View.GONE);
			allCheck.setVisibility(View.GONE);
		} else if (selectedIndex == 1) {
			selfTv.setTextColor(Color.rgb(128, 128, 128));
			depTv.setTextColor(Color.rgb(26, 26, 26));
			allTv.setTextColor(Color.rgb(128, 128, 128));

			selfCheck.setVisibility(View.GONE);
			depCheck.setVisibility(View.VISIBLE);
			allCheck.setVisibility(View.GONE);
		} else if (selectedIndex == 2) {
			selfTv.setTextColor(Color.rgb(128, 128, 128));
			depTv.setTextColor(Color.rgb(128, 128, 128));
			allTv.setTextColor(Color.rgb(26, 26, 26));

			selfCheck.setVisibility(View.GONE);
			depCheck.setVisibility(View.GONE);
			allCheck.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The extra replaces the incoming "index" on the launching intent, which is returned with
	 * result code 40 before back() closes the screen.
	 */
	public void finishWithScope(int scope) {
		selectedIndex = scope;
		updateChecks(selectedIndex);
		Intent intent = getIntent();
		intent.putExtra("index", selectedIndex);
		setResult(40, intent);
		back();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_layout_send_fanwei);
		initViews();
	}
}
