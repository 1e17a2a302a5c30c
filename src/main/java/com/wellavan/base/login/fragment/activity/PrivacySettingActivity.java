/*
 * Shows one privacy switch whose state comes from a stored boolean that defaults to on, plus a tip
 * text built around ConfigManager's time-filter text. Tapping the switch opens a confirm dialog
 * whose wording depends on the current state, and PrivacySettingClickListener handles the choice.
 * Results come back as message 2 on PrivacyHandler, carrying a ResultCodeResponse. Only a
 * successful response with code "0" stores the flag and redraws the switch; when the flag is on,
 * it also starts the location service and broadcasts that location is allowed. Any other outcome
 * shows a result dialog and inverts privacyEnabled.
 */
package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.broadcast.LocTaskReceiver;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.base.login.request.ResultCodeResponse;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.lang.ref.WeakReference;

public class PrivacySettingActivity extends WqBaseActivity implements View.OnClickListener{

	/**
	 * Preference key that onCreate reads the flag from and PrivacyHandler writes it to after a
	 * response with code "0".
	 */
	public static String privacySettingKey = "PRIVACY_KEY";
	
	/**
	 * Flag being applied. onCreate loads it with a default of true, and PrivacyHandler inverts it
	 * whenever a response produces a summary text.
	 */
	boolean privacyEnabled;
	
	ConfirmDialog dialog;
	LoadingDialog loadingDialog;
	PrivacyHandler handler;
	
	/**
	 * Holds the activity through a WeakReference so queued messages do not keep it alive. Once the
	 * activity has been collected, incoming messages are ignored.
	 */
	static class PrivacyHandler extends Handler {
		private WeakReference<PrivacySettingActivity> activityRef;
		
		private PrivacyHandler(PrivacySettingActivity activity) {
			activityRef = new WeakReference<PrivacySettingActivity>(activity);
		}
		
		@Override
		public void dispatchMessage(Message msg) {
			PrivacySettingActivity mInstance = activityRef.get();
			if (mInstance != null) {
				switch (msg.what) {
				// 隐私设置返回
				case 2: {
					
					mInstance.loadingDialog.dismiss();
					// A result dialog is built for every response, but it is shown only when a
					// summary text is set below.
					mInstance.dialog = new ConfirmDialog(mInstance, mInstance.getString(R.string.res_msg_tip), ConfirmDialog.MODE_RESULT, new PrivacySettingDialogClickListener(this, mInstance));
		        
					ResultCodeResponse resp = (ResultCodeResponse) msg.obj;
					String summary = "";
					
					if (resp.isSuccess()) {
						
						// On a successful response, only code "0" leaves summary empty, so it is
						// the only path that saves the flag and skips the inversion below.
						if ("0".equals(resp.code)) {
							AppHelper.saveBoolean(mInstance, privacySettingKey, mInstance.privacyEnabled);
							if (mInstance.privacyEnabled) {
								LocTaskReceiver.startLocalServiceIfEnabled(mInstance);
								XlocLogger.writeLog("隐私设置:开启");
								mInstance.switchImage.setImageDrawable(mInstance.getResources().getDrawable(R.drawable.setting_switch_on));
								//广播发送允许定位消息
								try {
									// The NOTALLOW_LOC action with notallow=false tells its
									// receivers that location is allowed. A failure to send is
									// only printed.
									Intent mIntent = new Intent("NOTALLOW_LOC");
									mIntent.putExtra("notallow", false);
									mInstance.sendBroadcast(mIntent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								XlocLogger.writeLog("隐私设置:关闭");
								mInstance.switchImage.setImageDrawable(mInstance.getResources().getDrawable(R.drawable.setting_switch_off));
							}
						}else if ("2".equals(resp.code)) {
							if (!TextUtils.isEmpty(resp.message))
								summary = resp.message;
							else
								summary = mInstance.getString(R.string.cuslogin_relogin);
						} else {
							if (!TextUtils.isEmpty(resp.message))
								summary = resp.message;
							else
								summary = mInstance.getString(R.string.cuslogin_state_fail);
						}
					} else {
						if (!TextUtils.isEmpty(resp.message))
							summary = resp.message;
						else
							summary = mInstance.getString(R.string.cuslogin_state_error);
					}
					
					// A non-empty summary means the flag was not saved, so privacyEnabled is
					// inverted and the text is shown. For example, a failed response with message
					// "x" turns true into false and displays "x".
					if (!TextUtils.isEmpty(summary)) {
						mInstance.privacyEnabled = !mInstance.privacyEnabled;
						mInstance.dialog.setMessage(summary);
						mInstance.dialog.show();
					}
		            
				}
					break;
				default:
					break;
				}
			}
		}
		
	}
	
    /*******************系统设置一些常用控件**********************************/
	private ImageView switchImage;
	 
	private void initViews() {
		
		((ImageView) findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.cm_topbar_tv_center)).setText(getResources().getString(R.string.cuslogin_privacy_setting));
        ((TextView) findViewById(R.id.cm_topbar_tv_right)).setVisibility(View.GONE);
        
        switchImage = (ImageView) findViewById(R.id.privacy_setting_img_isuse);
        switchImage.setOnClickListener(this);
        //是否使用隐私
		if(privacyEnabled){
			switchImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_switch_on));
		}else{
			switchImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_switch_off));
		}
		TextView tipTv = (TextView) findViewById(R.id.privacy_setting_tips);
		// Two string resources placed around the time-filter text from ConfigManager.
		StringBuilder tips_s = new StringBuilder();
		tips_s.append(getString(R.string.cuslogin_privacy_allow_tips1))
				.append(ConfigManager.getTimeFilterText())
				.append(mContext.getString(R.string.cuslogin_privacy_allow_tips2));
		tipTv.setText(tips_s.toString());
		
	}

	/**
	 * src is the current state. false gives the enable wording with the time-filter text, and true
	 * gives the disable wording.
	 */
	private void showConfirmDialog(boolean src){
		String msg = null;
		//关闭
		if (!src) {
			StringBuilder tips = new StringBuilder();
			tips.append(getString(R.string.cuslogin_privacy_dialog_open1))
			.append(ConfigManager.getTimeFilterText())
			.append(getString(R.string.cuslogin_privacy_dialog_open2));
			msg = tips.toString();
		} else {
			msg = getString(R.string.cuslogin_privacy_dialog_close);
		}
		dialog = new ConfirmDialog(mContext, "", msg, ConfirmDialog.MODE_CONFIRM, new PrivacySettingClickListener(this));
		dialog.setPositiveText(mContext.getString(R.string.ok));
		dialog.setNegativeText(mContext.getString(R.string.cancel));
		dialog.show();
	}

	/***************控件点击事件*************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左上角返回
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.privacy_setting_img_isuse:
			showConfirmDialog(privacyEnabled);
			break;
		default:
			break;
		}
	}

	
    /********************** 生命周期函数 ************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.privacy_setting_layout);
        // Must be read before initViews, which draws the switch from this flag.
        privacyEnabled = AppHelper.getBoolean2(this, privacySettingKey, true);
        handler = new PrivacyHandler(this);
        initViews();
    }

	
	
}
