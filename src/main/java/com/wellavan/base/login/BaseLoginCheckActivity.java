/*
 * Base activity for the login screens: on creation it hides the window title and pushes itself
 * onto the ActivityStack singleton, and on destruction it calls finishActivity on itself. It also
 * offers a header click handler that goes back on the left header button, and a title setter that
 * skips a missing title view.
 */
package com.wellavan.base.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 登陆模块验证输入输出基类(基于 WqBaseActivity)
 */
public class BaseLoginCheckActivity extends WqBaseActivity {

	public void HeadOnClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			this.back();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置标题栏文字
	 * @param value
	 */
	public void setTitleText(String value) {
		TextView title = (TextView) findViewById(R.id.cuslogin_header_title);
		if(title != null) {
			title.setText(value);
		}
	}
	//=================== 生命周期方法 ===================================
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题栏
		context = this;
		// requestWindowFeature only takes effect before content is set, so subclasses must call
		// setContentView after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
}
