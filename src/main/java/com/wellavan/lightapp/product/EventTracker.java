package com.wellavan.lightapp.product;

import android.content.Context;

import com.wellavan.lightapp.product.model.ProductEvent;

/**
 * 商品操作结果的通知中心：track 记下事件类型并通知所有观察者，发起操作的页面作为数据传出，
 * 观察者据此只处理自己发起的事件。
 */
public class EventTracker extends ProductEvent {

	private static EventTracker instance;

	public static synchronized EventTracker getInstance() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	public void track(Context context, String type) {
		setType(type);
		setChanged();
		notifyObservers(context);
	}
}
