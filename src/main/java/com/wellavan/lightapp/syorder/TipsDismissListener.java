/*
 * Marks the first tip as seen, then shows the reject-button tip only when all of these hold: the
 * order status is "0", the user can operate orders, activity.isConfirmOrder is true, and the
 * second tip has not been dismissed before.
 */
package com.wellavan.lightapp.syorder;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.view.ArrowPopupWindow;

// 第一个提示关闭后,按条件显示打回提示
class TipsDismissListener implements PopupWindow.OnDismissListener {
	final SyOrderDetailActivity activity;

	TipsDismissListener(SyOrderDetailActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {
		AppHelper.saveBoolean(activity.mContext,
				"showSyOrderTips1", false);
		if ("0".equals(activity.order.orderStatus) 
				&& OrderConfig.getInstance(activity.mContext).canOperateOrder()
				&& activity.isConfirmOrder) {
			// The default is true, so the tip appears until a dismiss listener writes false.
			if (AppHelper.getBoolean2(activity.mContext,
					"showSyOrderTips2", true)) {
				ArrowPopupWindow tipsWindow = new ArrowPopupWindow(
						activity.mContext, activity.rejectBtn);
				tipsWindow.setText("如需调整订单，请打回给提交人进行修改。");
				// The new listener is given this object and reads the activity through its
				// activity field.
				tipsWindow.setDismissListener(new Tips2DismissListener(this));
				tipsWindow.showWithOffset(ArrowPopupWindow.HorizontalAlign.RIGHT,
						ArrowPopupWindow.VerticalAlign.BOTTOM, 136, 0, -10);
			}
		}
	}
}
