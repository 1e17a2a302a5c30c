/*
 * Entry screen for ordering: it reads the global order config's ops into add and confirm flags,
 * stores them in OrderPermission and clears the order cache. If earlier cart items and customers
 * both remain, a two-button dialog lets the user resume in the cart screen or discard them and
 * open the order list. Otherwise the list opens directly. Without an order config, the activity
 * clears the cache and closes.
 */
package com.wellavan.lightapp.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.config.OrderPermission;
import com.wellavan.lightapp.order.data.CartManager;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductModule;

public class OrderInitActivity extends OrderBaseActivity implements
		DialogClickListener {
	// 编辑状态
	private boolean canAdd;
	private int initFlagA;
	private boolean canConfirm;
	private int initFlagB;
	// 是否继续初始化处理框
	private ConfirmDialog initDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProductCartManager.getInstance().setModule(ProductModule.ORDER);

		initDialog = new ConfirmDialog(this, getString(R.string.tips),
				ConfirmDialog.MODE_DUAL, this);
		initActivity();
		// 如果有权限则跳转页面，否则关闭
		if (hasPermissionConfig()) {
			// hasPermissionConfig runs first in the condition and sets canAdd and canConfirm, so
			// the values passed here already reflect the config.
			applyInitSettings(canAdd, canConfirm, initFlagA, initFlagB);
		} else {
			clearOrderCache();
			finish();
		}
	}

	private void applyInitSettings(boolean canAdd, boolean canConfirm,
			int initFlagA, int initFlagB) {
		OrderPermission.getInstance(this).setCanAdd(canAdd);
		OrderPermission.getInstance(this).setCanConfirm(canConfirm);
		clearOrderCache();
		// The dialog appears only when both lists hold entries; for example, three items with no
		// customer take the else branch and discard the products.
		if (CartManager.getInstance(this).getCartItems().size() > 0
				&& CartManager.getInstance(this).getCustomers().size() > 0) {
			// 如果购物车列表不为空,且客户选择列表不为空显示继续初始化对话框
			initDialog.setMessage(getString(R.string.order_init_tip));
			initDialog.show();
		} else {
			// 否则清空商品列表并直接打开订单列表页面
			ProductCartManager.getInstance().clear();// 清空商品列表
			openOrderList();
		}
	}

	private boolean hasPermissionConfig() {
		// Returns false only when there is no config at all; ops lacking both ADD and CONFIRM
		// still pass, with both flags left false.
		boolean bResult = true;
		if (AppConfig.orderConfig != null) {
			if (AppConfig.orderConfig.ops.contains("ADD")) {
				canAdd = true;
			}
			if (AppConfig.orderConfig.ops.contains("CONFIRM")) {
				canConfirm = true;
			}
		} else {
			bResult = false;
		}
		return bResult;
	}

	// 打开列表页面
	private void openOrderList() {
		Intent i = new Intent(this, OrderListActivity.class);
		// Forwards the launching intent's title so the next screen keeps the same heading.
		i.putExtra("title", getIntent().getStringExtra("title"));
		startActivity(i);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		setLoading(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 继续初始化
		case R.id.button1:
			Intent i = new Intent(activity, OrderCartActivity.class);
			i.putExtra("title", getIntent().getStringExtra("title"));
			startActivity(i);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			setLoading(false);
			break;
		// 放弃初始化
		case R.id.button2:
			ProductCartManager.getInstance().clear();// 清空商品列表
			openOrderList();
			break;
		}
		// Runs after any click, matched or not, so the dialog never stays over the next screen.
		initDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Closes directly rather than calling the superclass handler.
		finish();
	}
}
