/*
 * Base screen for SKU reporting that sets the top bar title, handles its back button, shows short
 * toasts and registers each instance with an activity stack singleton for its lifetime.
 */
package com.wellavan.lightapp.sku;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.sku.stack.ActivityStack;
import com.wellavan.lightapp.view.ToastUtil;

/**
 * SKU上报基础Activity
 * 
 *
 */
public class SKUBaseActivity extends WqBaseActivity {

	/**
	 * Assigned in onCreate; showToast uses it.
	 */
	public Context context;

	//设置标题
	public void setTitle(String title) {
		((TextView) findViewById(R.id.sku_topbar_tv_center)).setText(title);
	}
	
	//显示提示信息
	@Override
	public void showToast(String message) {
		ToastUtil.show(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * Top bar click handler; only the left image triggers back(), and other views are ignored.
	 */
	public void imgBackOnClick(View v) {
		switch (v.getId()) {
		case R.id.sku_topbar_img_left:		//返回
			back();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityHelper.setupActivity(this);
		// Pushed after the helper setup; onDestroy removes this same instance, so the stack does
		// not hold it after destruction.
		ActivityStack.getInstance().push(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}

}
