/*
 * Common base for the app's activities. It tracks each live activity in ExmobiApp.activities from
 * onCreate to onDestroy, owns one lazily built loading dialog, and adds slide animations to
 * starting and finishing screens. onResume restarts the app when the root of the tracked stack is
 * not one of the login or cockpit screens. update reacts to EventCenter messages by calling the
 * empty hooks closeActivity, refreshActivity and hasData, which subclasses override.
 */
package com.wellavan.lightapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.EventCenter.EventMessage;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginCheck1Activity;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.LoginSelectCountryActivity;
import com.wellavan.base.login.OtherLoginActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class WqBaseActivity extends Activity implements Observer {

	/**
	 * Null until a subclass calls initializeHandler; messages it delivers reach the handleMessage
	 * hook.
	 */
	public MessageHandler mHandler;

	public Context mContext;
	/** The same activity as mContext, under the name part of the screens read. */
	public Context context;
	/**
	 * Login token read once in onCreate.
	 */
	public String auth_code ;


	/**
	 * Built on first show and set back to null on dismiss, so the next show builds a fresh dialog.
	 */
	protected LoadingDialog mProgressDialog;
	
	public void initializeHandler() {
		mHandler = new MessageHandler(this);
	}

	public void handleMessage(Message msg) {
	}

	public void showProgressDialog(String message) {
		showProgressDialog(message, true);
	}
	
	/**
	 * Reuses a dialog that is already open and only changes its text; flag is passed through as
	 * the second argument of show.
	 */
	public void showProgressDialog(String message,boolean flag) {
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this);
		}

		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show(false, flag);
		}
	}

	public void showLoading(String message) {
		showProgressDialog(message);
	}

	public void showProgress(String message) {
		showProgressDialog(message);
	}

	public void showLoadingDialog(String message) {
		showProgressDialog(message);
	}

	public void hideLoading() {
		dismissProgressDialog();
	}

	public void hideProgress() {
		dismissProgressDialog();
	}

	public void dismissProgress() {
		dismissProgressDialog();
	}

	public void hideSoftInput() {
		StringUtils.hideSoftInput(this);
	}

	/**
	 * Errors while dismissing are swallowed, so this can run during teardown without throwing.
	 */
	public void dismissProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Holds the activity weakly so that queued messages do not keep a destroyed screen alive; once
	 * it is collected, messages are dropped.
	 */
	public static class MessageHandler extends Handler {
		private WeakReference<WqBaseActivity> activityRef;

		public MessageHandler(WqBaseActivity activity) {
			activityRef = new WeakReference<WqBaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WqBaseActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}

	public void showToast(int respid) {
		// The numeric overload goes to the network-error toast, and the text overload to the plain
		// toast.
		CustomToast.showNetErrorToast(mContext, respid);
	}

	public void showToast(String message) {
		CustomToast.showToast(mContext, message);
	}

	public void back() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers in the shared activity list that onResume inspects and onDestroy cleans up.
		if(ExmobiApp.activities!=null){
			ExmobiApp.activities.add(this);
		}
		AppHelper.requestNoTitle(this);
		mContext = this;
		context = this;
		auth_code =  LoginConfig.getInstance().getToken(mContext);
	}

	@Override
	protected void onDestroy() {
        if(ExmobiApp.activities!=null){
        	ExmobiApp.activities.remove(this);
        }
		dismissProgressDialog();

		// Stops EventCenter messages from reaching this activity after it is destroyed.
		EventCenter.getInstance().deleteObserver(this);

		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	@Override
	protected void onResume() {
		// restart the app when the root activity of the stack has been reclaimed
		ArrayList<Activity> activities = ExmobiApp.activities;
		if (activities!=null&&activities.size()>0 &&
				(activities.get(0) instanceof LoginMainActivity
				|| activities.get(0) instanceof OtherLoginActivity
				|| activities.get(0) instanceof LoginCheck1Activity
				|| activities.get(0) instanceof LoginSelectCountryActivity
				|| activities.get(0) instanceof CockpitMainActivity )){
			// super.onResume is called on both paths.
			super.onResume();
		}else{
			super.onResume();
			FileLog.writeErrorLog("onresume  login main资源被回收");
			LoginUtils.restartApp(this);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On touch-down outside a focused EditText, the soft keyboard is hidden; the event is
		// still passed on as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				if (!StringUtils.isPointInView(v, ev.getRawX(), ev.getRawY())) {
					StringUtils.hideSoftInput(this);
				}

			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

	}
	
	/**
	 * The close_activity event uses false so that screens closed in bulk do not animate.
	 */
	public void finish(boolean isAni) {
		super.finish();
		if(isAni){
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}

	}

	public void closeActivity(EventMessage msg) {

	}

	public void refreshActivity(EventMessage msg) {

	}
	public void hasData(EventMessage msg) {

	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof EventMessage) {
			EventMessage msg = (EventMessage) data;
			if ("close_activity".equals(msg.name)) {
				
				// An empty targetClasses list means every activity. Otherwise the runtime class
				// must appear exactly, so listing a parent class does not match its subclasses.
				if ((msg.targetClasses.size() == 0)
						|| msg.targetClasses
								.contains(this.getClass())) {
					closeActivity(msg);
					finish(false);
				}
				
			} else if ("reinit_activity".equals(msg.name)) {
				
				if ((msg.targetClasses.size() == 0)
						|| msg.targetClasses
								.contains(this.getClass())) {
					refreshActivity(msg);
				}
			} 
			else if ("has_data".equals(msg.name)) {
				if ((msg.targetClasses.size() == 0)
						|| msg.targetClasses
								.contains(this.getClass())) {
					hasData(msg);
				}
			}
		}

	}
	
	  /**
	   * Routed through finish so that the back key plays the same slide animation.
	   */
	  @Override
	    public void onBackPressed() {
	        finish();
	    }
}
