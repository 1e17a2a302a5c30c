/*
 * Receives the text from the cancel window, stores it as the current order's cancelRemark, and
 * asks the activity to cancel that order.
 */
package com.wellavan.lightapp.order;

class OrderDetailRemarkCallback implements CancelOrderWindow.CancelRemarkListener{

	final OrderDetailActivity activity;

	OrderDetailRemarkCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSubmit(String text) {
		
        // 请求服务器关闭订单
		activity.order.cancelRemark = text;
		activity.cancelOrder(activity.order);
	}
}
