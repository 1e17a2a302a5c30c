/*
 * Final step of password recovery: the user enters a new password twice, and the activity submits
 * it with the user id, tenant id, check code and key id taken from its launching Intent. A text
 * watcher on both fields calls updateSubmitState to toggle the confirm button. submitPassword
 * validates the input, disables the button, shows a progress dialog and starts a RequestThread
 * that reports back through ModifyPassHandler. The handler holds the activity only weakly and
 * re-enables the button; on result code "1" it broadcasts the new credentials inside the app's own
 * package and calls ActivityStack.finishAll.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.ForgotPasswordSaveRequest;
import com.wellavan.base.login.request.ResultMessageResponse;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * API說明：找回密碼第三步，修改密碼
 **/
public class LoginModifyPassActivity extends BaseLoginCheckActivity {
	private String tenantId;
	private String userId;
	private String checkCode;
	private String keyId;
	private View confirmButton;
	private EditText inputPassEdit;
	private EditText confirmPassEdit;
	/**
	 * Created in onCreate before initViews and passed to each RequestThread, which delivers the
	 * server result to it.
	 */
	private ModifyPassHandler handler;
	ConfirmDialog dialog;
	/**
	 * Built when the field is initialised and attached to both password fields in initViews, so
	 * either field's edits re-evaluate the button.
	 */
	private TextWatcher textWatcher = new ModifyPassTextWatcher(this);

	private void initHandler() {
		handler = new ModifyPassHandler(this);
	}

	private void initViews() {
		inputPassEdit = (EditText) findViewById(R.id.et_three_inputpass);
		inputPassEdit.setTypeface(Typeface.DEFAULT);
		confirmPassEdit = (EditText) findViewById(R.id.et_three_confirmpass);
		confirmPassEdit.setTypeface(Typeface.DEFAULT);
		confirmButton = findViewById(R.id.but_three_confirm);
		inputPassEdit.addTextChangedListener(textWatcher);
		confirmPassEdit.addTextChangedListener(textWatcher);
	}

	private void enableSubmit() {
		confirmButton.setEnabled(true);
		confirmButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
	}

	private void disableSubmit() {
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(R.drawable.cuslogin_btn_disable);
	}

	private void submitPassword() {
		String pass1 = inputPassEdit.getText().toString().trim();
		String pass2 = confirmPassEdit.getText().toString().trim();
		// When LoginUtils.validatePassword rejects the pair, nothing is sent and the button keeps
		// its current state.
		if (!LoginUtils.validatePassword(pass1, pass2, context)){
			return;
		}

		// The button is disabled and the progress dialog shown before the thread starts. The
		// handler undoes both for any message it receives.
		disableSubmit();
		showProgressDialog("");

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("params.validateCode", checkCode);
		param.put("params.keyid", keyId);
		// The confirmation entry is sent as the new password; validation has already accepted the
		// pair by this point.
		param.put("params.newpwd", pass2);
		param.put("params.tenantId", tenantId);
		param.put("params.userCode", userId);
		ForgotPasswordSaveRequest request = new ForgotPasswordSaveRequest(param);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * Enables the button only when the first entry has at least six characters and both trimmed
	 * entries have the same length. For example, "abc123" and "abc124" enable it, because the
	 * contents are compared only when validatePassword runs on submit.
	 */
	final void updateSubmitState() {
		String pass1 = inputPassEdit.getText().toString().trim();
		String pass2 = confirmPassEdit.getText().toString().trim();
		if (pass1.length() >= 6 && pass1.length() >= 6
				&& pass1.length() == pass2.length()) {
			enableSubmit();
		} else {
			disableSubmit();
		}
	}

	/********************************* 繼承或接口的方法 **************************************/
	@Override
	public void HeadOnClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			// The header's left button ends the whole recovery flow rather than returning to the
			// previous step.
			ActivityStack.getInstance().finishAll();
			break;
		default:
			break;
		}
	}

	public void SubmitOnClick(View v) {
		switch (v.getId()) {
		case R.id.but_three_confirm:
			submitPassword();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key ends the flow the same way as the header button.
		ActivityStack.getInstance().finishAll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cuslogin_layout_modify_pass);
		userId = getIntent().getStringExtra("userId");
		tenantId = getIntent().getStringExtra("tenantId");
		checkCode = getIntent().getStringExtra("checkcode");
		keyId = getIntent().getStringExtra("keyid");
		setTitleText(getString(R.string.cuslogin_find_psw));
		initHandler();
		initViews();
		// Runs once after the views exist, so the button starts disabled while both fields are
		// empty.
		updateSubmitState();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the progress dialog so it is not left showing when the activity is destroyed
		// with a request still pending.
		dismissProgressDialog();
		super.onDestroy();
	}

	/********************************* 內部類 **************************************/
	static class ModifyPassHandler extends Handler {
		/**
		 * If the activity has been collected before a result arrives, the message is dropped.
		 */
		private WeakReference<LoginModifyPassActivity> activityRef;

		public ModifyPassHandler(LoginModifyPassActivity activity) {
			activityRef = new WeakReference<LoginModifyPassActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			LoginModifyPassActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();
				activity.enableSubmit();
				// Progress is cleared and the button re-enabled for any message, but only what ==
				// 4 is read as a ResultMessageResponse.
				if (msg.what == 4) {
					ResultMessageResponse response = (ResultMessageResponse) msg.obj;
					if (response.isSuccess()) {
						if ("1".equals(response.code)) {// Code=1：修改成功
							CustomToast.showToast(activity,activity.getString(R.string.modify_success));
							Intent i = new Intent("com.wellavan.modifypassword");
							i.setPackage(activity.getPackageName());
							// The broadcast carries the launching Intent's phoneNumber extra and
							// the trimmed first password. setPackage limits delivery to receivers
							// in this app.
							i.putExtra("REGISTER_REQUEST_USER",activity.getIntent().getStringExtra("phoneNumber"));
							i.putExtra("REGISTER_REQUEST_PASS",activity.inputPassEdit.getText().toString().trim());
							activity.sendBroadcast(i);
							ActivityStack.getInstance().finishAll();
						} else if ("2".equals(response.code)) {// Code=2：彈框顯示返回信息
							activity.dialog = new ConfirmDialog(activity,"",response.message,
									ConfirmDialog.STYLE_SINGLE_BUTTON,new ModifyPassDismissListener(this, activity));
							activity.dialog.setButton(activity.getString(R.string.sales_detail_confirm), R.id.button3);
							// The dialog is skipped when the activity is already finishing, so no
							// window is opened for a closing screen.
							if (!activity.isFinishing()) {
								activity.dialog.show();
							}
						} else {
							String message = response.message;
							// Any other code shows the server message, or the connect-timeout text
							// when the message is null or empty.
							CustomToast.showToast(activity,(message == null || message.length() == 0) ? activity
									.getString(R.string.connect_timeout): message);
						}
					} else {
						// When isSuccess is false, the response's errorMessage is shown and the
						// user stays on the screen to retry.
						CustomToast.showToast(activity, response.errorMessage);
					}
				}
			}
		}
	}
}
