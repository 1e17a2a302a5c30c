/*
 * A settings menu that sends row taps to ActivityNavigator screens for system settings, message
 * reminders, password change and about. Each row is looked up with a null check, so layouts
 * without that row skip it. The password row is hidden unless the "showforgetpass" custom config
 * equals "true". A label on the message row shows until that row is opened once. A RESULT_OK
 * result for request code 9000 is passed on to this screen's caller before it closes.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

public class SettingActivity extends WqBaseActivity implements
		View.OnClickListener {

	/******************* 系统设置一些常用控件 **********************************/
	private TextView tasteText;
	/******************* 生命周期函数 ***************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_setting);
		initViews();
	}

	// 初始化控件
	private void initViews() {

		TitleBar titleBar = (TitleBar) findViewById(R.id.clsting_tb);
		titleBar.titleText.setText(getString(R.string.setting));
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		
		RelativeLayout systemLayout = (RelativeLayout) findViewById(R.id.id_setting_system);
		// The null checks let a layout that omits a row skip its setup instead of failing.
		if (systemLayout != null) {
			systemLayout.setOnClickListener(this);
		}

		RelativeLayout xiaoxiLayout = (RelativeLayout) findViewById(R.id.id_setting_xiaoxi);
		if (xiaoxiLayout != null) {
			xiaoxiLayout.setOnClickListener(this);

			// tasteText is assigned only when the message row exists, and onClick reads it only
			// for taps on that row.
			tasteText = (TextView) findViewById(R.id.id_setting_tvTaste);
			// The default of true shows the label until the message row is opened, which stores
			// false.
			if (AppHelper.getBoolean2(this,
					"first_new_msg_tx_next", true)) {
				tasteText.setVisibility(View.VISIBLE);
			} else {
				tasteText.setVisibility(View.GONE);
			}
		}

		RelativeLayout xiugaiPwd = (RelativeLayout) findViewById(R.id.id_setting_pwd);
		if (xiugaiPwd != null) {
			xiugaiPwd.setOnClickListener(this);

			// Only the exact string "true" keeps the row. A missing or different value hides both
			// the row and its top divider.
			boolean isShowPwd = "true".equals(LoginUtils.getCustomConfig("showforgetpass"));
			if (!isShowPwd) {
				LinearLayout pwdTopView = (LinearLayout) findViewById(R.id.id_view_pwdtopline);
				pwdTopView.setVisibility(View.GONE);
				xiugaiPwd.setVisibility(View.GONE);
			}
		}

		RelativeLayout aboutusLayout = (RelativeLayout) findViewById(R.id.id_setting_aboutus);
		if (aboutusLayout != null) {
			aboutusLayout.setOnClickListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 9000:
			// Only RESULT_OK for request 9000 is forwarded, and this screen then closes as well.
			// Any other result leaves it open.
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左上角返回
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			back();
			break;
		/** 1.系统设置 **/
		case R.id.id_setting_system:
			ActivityNavigator.startSystemSetting(this);
			break;
		/** 2.消息提醒设置 **/
		case R.id.id_setting_xiaoxi:
			ActivityNavigator.startMessageSetting(this);
			// Stored false right after starting the message screen, so the label stays hidden on
			// later visits.
			AppHelper.saveBoolean(this,
					"first_new_msg_tx_next", false);
			tasteText.setVisibility(View.GONE);
			break;
		/** 3.修改密码 **/
		case R.id.id_setting_pwd:
			// Login type "5" blocks the password change with a toast. A missing value reads as
			// empty and is allowed through.
			if ("5".equals(AppHelper.getString2(this,
					"_loginType", ""))) {
				CustomToast.showToast(this,
						getString(R.string.trial_forbidden));
			} else {
				ActivityNavigator.startModifyPassword(this);
			}
			break;
		/** 4.关于我们 **/
		case R.id.id_setting_aboutus:
			ActivityNavigator.startAboutMe(this);
			break;
		default:
			break;
		}
		
	}

}
