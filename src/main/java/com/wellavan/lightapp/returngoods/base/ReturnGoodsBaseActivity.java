/*
 * Base class for the return-goods screens. Each instance registers itself with the shared
 * ActivityStack on creation and is removed through finishActivity when destroyed. Subclasses use
 * it to hide the cart entry, to show toasts only for non-empty messages, and to close every
 * tracked screen except the return order list and the add-return screen.
 */
package com.wellavan.lightapp.returngoods.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsAddActy;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsListActivity;
import com.wellavan.lightapp.returngoods.activity.ActivityStack;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货基础类
 */
public class ReturnGoodsBaseActivity extends WqBaseActivity {
	public boolean needRefresh = false;
	public Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so showToast and subclasses can use the activity as a Context.
		context = this;
		ActivityHelper.initActivity(this);
		ActivityStack.getInstance().push(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
	}
	
	/**
	 * 隐藏购物车入口
	 */
	public void hideCartEntry() {
		// Requires the current layout to contain order_topbar_cart_rl; otherwise findViewById
		// returns null and this throws.
		findViewById(R.id.order_topbar_cart_rl).setVisibility(View.GONE);
	}
	
	/**
	 * 点击购物车
	 */
	public void onCartClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_cart_rl:
			// The result code is set before the other screens are finished, so it is already in
			// place if this activity is among those closed.
			setResult(493944);
			gotoReturnGoodsPages();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提示语
	 */
	@Override
	public void showToast(String msg){
		if(!TextUtils.isEmpty(msg)){
			ToastUtil.show(context, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 关闭除退货单列表和新增退货单以外的页面
	 */
	public void gotoReturnGoodsPages(){
		List allowActiviy = new ArrayList();
		allowActiviy.add(CustomerReturnGoodsListActivity.class);
		allowActiviy.add(CustomerReturnGoodsAddActy.class);
		ActivityStack.getInstance().finishAllExcept(allowActiviy);
	}
}
