package com.wellavan.lightapp.order.net;

import android.os.Handler;

import com.wellavan.lightapp.order.request.OrderReportThread;
import com.wellavan.lightapp.order.request.OrderRequest;

/**
 * 订单请求线程（OrderReportThread 的另一名称，车销页面这样引用）。
 */
public class OrderRequestThread extends OrderReportThread {

	public OrderRequestThread(Handler handler, OrderRequest request) {
		super(handler, request);
	}
}
