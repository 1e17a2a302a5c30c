package com.wellavan.lightapp.order.network;

import android.os.Handler;

import com.wellavan.lightapp.product.request.ProductRequest;
import com.wellavan.lightapp.product.request.ProductRequestThread;

/**
 * Sends one order-screen data request off the main thread. The product requests it carries go
 * through ProductRequestHelper, so the handler gets the request code in what, 2001 (success) or
 * 2002 (failure) in arg1 and the parsed reply in obj.
 */
public class OrderDataTask extends ProductRequestThread {

	public OrderDataTask(Handler handler, ProductRequest request) {
		super(handler, request);
	}
}
