/*
 * Base screen for the sales pages: onCreate stores itself as context and pushes itself onto
 * ActivityStack, and onDestroy removes it. Tapping the top-bar cart finishes the tracked pages
 * other than the list and cart screens.
 */
package com.wellavan.lightapp.sales;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.sales.activity.ActivityStack;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 销量基础Activity
 */
public class SalesBaseActivity extends WqBaseActivity {
	/**
	 * 应用上下文
	 */
	public Context context;

	/**
	 * 结束所有销量App页面，除列表页面和购物车页面
	 */
	public void finishSalesActivities() {
		List classNames = new ArrayList();
		// The kept pages are listed as Class objects, not name strings.
		classNames.add(SalesListActivity.class);
		classNames.add(SalesCartActivity.class);
		ActivityStack.getInstance().finishAllExcept(classNames);
	}

	/**
	 * 隐藏购物车按钮
	 */
	public void hideCartButton() {
		findViewById(R.id.sales_topbar_cart_rl).setVisibility(View.GONE);
	}

	/**
	 * Toast信息
	 * 
	 * @param message
	 *            提示信息
	 */
	@Override
	public void showToast(String message) {
		ToastUtil.show(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 点击购物车按钮
	 */
	public void onCartClick(View v) {
		// Only the cart container's id does anything here; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.sales_topbar_cart_rl:
			finishSalesActivities();
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before any toast is shown, because showToast reads it.
		context = this;
		ActivityHelper.init(this);
		ActivityStack.getInstance().push(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}

}
