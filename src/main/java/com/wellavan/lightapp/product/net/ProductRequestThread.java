package com.wellavan.lightapp.product.net;

import android.os.Handler;

import com.wellavan.lightapp.product.request.ProductRequest;

/**
 * 商品请求线程（product.request.ProductRequestThread 的另一名称，订货会详情这样引用）。
 */
public class ProductRequestThread extends com.wellavan.lightapp.product.request.ProductRequestThread {

	public ProductRequestThread(Handler handler, ProductRequest request) {
		super(handler, request);
	}
}
