/*
 * Confirmation screen for a QR-code login. Tapping login makes auth() build an AuthQrCodeRequest
 * from the stored token and the "qrCode" intent extra, run it on a RequestThread and show a
 * progress dialog. The result comes back as a message to LoginResultHandler, which hides the
 * dialog and shows a toast. On success code "1" it also notifies the shared observable with
 * "closeLoginCaptureActivity" and goes back; cancel sends the same notification before going back.
 */
package com.wellavan.base.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.AuthQrCodeRequest;
import com.wellavan.base.login.request.CodeMessageResponse;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;

/**
 * 扫码登陆界面
 */
public class CodeLoginActivity extends WqBaseActivity implements OnClickListener{
	private Context context;
	/**
	 * Set in onCreate before the click listeners are bound, so auth() always has a handler to give
	 * the RequestThread.
	 */
	private LoginResultHandler resultHandler;
	private TextView tipView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tracker_topbar_left://返回
			this.back();
			break;
		case R.id.btnLogin://登陆
			auth();
			break;
		case R.id.btnCancel://取消
			// Sends the close key to the shared observable's observers before this screen goes
			// back; the same key is sent after a successful login.
			SharedObservableHolder.getSharedObservable().notifyObservers("closeLoginCaptureActivity");
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送认证请求
	 */
	private void auth() {
		String token = LoginConfig.getInstance().getToken(context);
		AuthQrCodeRequest request = new AuthQrCodeRequest(token,
				getIntent().getStringExtra("qrCode"));
		new RequestThread(resultHandler, request).start();
		// LoginResultHandler dismisses this dialog on any message, whatever its what code.
		showProgressDialog("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.getVersionCode(this);
		
		setContentView(R.layout.code_login_layout);
		this.context = this;
		
		resultHandler = new LoginResultHandler(this);
		tipView = (TextView) findViewById(R.id.tv);
		tipView.setText(getResources().getString(R.string.app_name) + getString(R.string.pc_login_confirm));
		
		bindClickListeners();
	}

	/** 给界面各元素的点击事件绑定监听器 */
	private void bindClickListeners() {
		this.findViewById(R.id.tracker_topbar_left).setOnClickListener(this);
		this.findViewById(R.id.btnLogin).setOnClickListener(this);
		this.findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	/**
	 * 认证结果响应Handler
	 */
	static class LoginResultHandler extends Handler {
		// 持有Activity的弱引用，避免Handler导致内存泄漏
		private WeakReference<CodeLoginActivity> activityRef;
		
		public LoginResultHandler(CodeLoginActivity activity){
			this.activityRef = new WeakReference<CodeLoginActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The activity may be collected if it was destroyed while the request ran; the result
			// is then dropped, dialog included.
			if(this.activityRef.get() == null){
				return;
			}
			
			CodeLoginActivity activity = this.activityRef.get();
			activity.dismissProgressDialog();
			switch (msg.what) {
			// Only what 30 is handled, and its obj is read as a CodeMessageResponse.
			case 30:
				CodeMessageResponse  response = (CodeMessageResponse) msg.obj;
				if(response.isSuccess()){
					// Login needs both isSuccess() and code "1"; any other code, or a failed
					// response, shows message if non-empty, else errorMessage, and the screen
					// stays open for another try.
					if("1".equals(response.code)){
						String tip = response.message;
						CustomToast.showToast(activity, 
								TextUtils.isEmpty(tip)? activity.getString(R.string.login_success) : tip);
						SharedObservableHolder.getSharedObservable().notifyObservers("closeLoginCaptureActivity");
						activity.back();
					}else{
						String tip = response.message;
						if(TextUtils.isEmpty(tip)){
							CustomToast.showToast(activity, response.errorMessage);
						}else{
							CustomToast.showToast(activity, tip);
						}
					}
				}else{
					String tip = response.message;
					if(TextUtils.isEmpty(tip)){
						CustomToast.showToast(activity, response.errorMessage);
					}else{
						CustomToast.showToast(activity, tip);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
}
