/*
 * When the storehouse selection changes, saves storeHouseView's selected id under the key
 * "order_sh" followed by the logged-in person's user id, so each user gets a separate stored
 * value. The id is taken from the view, not from the options passed in.
 */
package com.wellavan.lightapp.order;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class OrderShareListener implements BaseSelectViewNew_vertical.OnChangeListener{

	final OrderCartActivity activity;

	OrderShareListener(OrderCartActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onChanged(List<SelectableOption> options) {
		
		// 联动本地存储数据
	    AppHelper.saveString(activity.mContext, "order_sh" +  LoginConfig.getInstance()
                .getPersonUserId(ExmobiApp.getInstance()),
                activity.storeHouseView.getSelectedId());
		
	}
}
