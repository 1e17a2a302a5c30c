/*
 * Changes the user's password through a single form with old, new and confirm fields. onCreate
 * reads the "isForce" extra into forceModify before initView, which hides the old-password row in
 * forced mode. submitModifyPass checks the old password against the stored "_loginPassword" value
 * unless the change is forced, and leaves the new/confirm check to LoginUtil.checkPassword. It
 * then disables submit and sends a SavePasswordRequest on a RequestThread whose responses go to
 * ModifyPassResponseHandler. In forced mode, Back and the title bar's back controls do nothing.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.SavePasswordRequest;
import com.wellavan.base.login.util.LoginUtil;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 账号安全模块修改密码页面
 */
public class AccountSafeModifyPassActivity extends WqBaseActivity implements View.OnClickListener{

	private EditText oldPassEdit = null;
	EditText newPassEdit = null;
	private EditText confirmPassEdit = null;
	private View okView;

	Context context;

	/**
	 * Defaults to false, and onCreate sets it from the intent before initView reads it.
	 */
	private boolean forceModify = false;

	/**
	 * 初始化布局对象
	 */
	private void initView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.clampw_tb);
		titleBar.titleText.setText(getString(R.string.modify_pwd));//修改密码
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftLayout.setOnClickListener(this);
        titleBar.rightButton.setVisibility(View.GONE);
		titleBar.rightLayout.setVisibility(View.GONE);

		oldPassEdit = (EditText) findViewById(R.id.et_accountsafemodify_pass1);
		oldPassEdit.setTypeface(Typeface.DEFAULT);

		newPassEdit = (EditText) findViewById(R.id.et_accountsafemodify_pass2);
		newPassEdit.setTypeface(Typeface.DEFAULT);

		confirmPassEdit = (EditText) findViewById(R.id.et_accountsafemodify_pass3);
		confirmPassEdit.setTypeface(Typeface.DEFAULT);

		okView = findViewById(R.id.clampw_ok);
		okView.setOnClickListener(this);

		if (forceModify) {
			findViewById(R.id.oldPwdLine).setVisibility(View.GONE);
			findViewById(R.id.oldPwdll).setVisibility(View.GONE);
		}
	}

	final void enableSubmit() {
		okView.setEnabled(true);
		okView.setBackgroundResource(R.drawable.btn_bg_ff9103);
	}
	
	private void disableSubmit() {
		okView.setEnabled(false);
		okView.setBackgroundResource(R.drawable.cuslogin_btn_disable);
	}

	private void submitModifyPass() {
		String oldPassword = oldPassEdit.getText().toString().trim();
		// Input is trimmed first. An empty old password is accepted only in forced mode; a
		// non-empty one must match the stored password unless the change is forced.
		if (oldPassword == null || oldPassword.length() == 0) {
			if (!forceModify) {
				CustomToast.showToast(this, getString(R.string.cuslogin_old_psw_input_hint));//请输入原密码
				return;
			}
		} else {
			String password = AppHelper.getString2(this, "_loginPassword", "");
			if (!oldPassword.equals(password) && !forceModify) {
				CustomToast.showToast(this, getString(R.string.pwd_error));
				return;
			}
		}

		String newPassword = newPassEdit.getText().toString().trim();
		String confirmPassword = confirmPassEdit.getText().toString().trim();
		// checkPassword gets the activity as context; a false result stops the submit, and no
		// request is sent.
		if (!LoginUtil.checkPassword(newPassword, confirmPassword, context)) {
			return;
		}
		
		// Submit is disabled before the request starts so that repeated taps cannot send it twice.
		disableSubmit();

		showProgressDialog("");

		String token = LoginConfig.getInstance().getToken(this);
		SavePasswordRequest request = new SavePasswordRequest(token, newPassword);
		new RequestThread(handler, request).start();
	}

	private Handler handler = new ModifyPassResponseHandler(this);

	public void onBackPressed() {
		// In forced mode, Back is ignored, so the user cannot leave without changing the password.
		if(!forceModify) {
			back();//点击返回键的处理逻辑
		}
	}

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.clampw_ok:
				submitModifyPass();
				break;

			case R.id.btb_ib_left:
			case R.id.btb_rl_left:
				if(!forceModify) {
					back();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_accountsafemodifypass);
		Intent intent = getIntent();
		forceModify = intent.getBooleanExtra("isForce", false);
		initView();
	}
	
}
