/*
 * Receives the outcome of the customer reload that CheckResultHandler starts when returned
 * products are missing locally, and passes the held stock response back to that handler for
 * saving.
 */
package com.wellavan.lightapp.dms.kucunpandian.action;

import com.wellavan.lightapp.dms.kucunpandian.message.ProductStockResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CheckResultCallback implements CustomerLoader.LoadCallback {
	
	final CheckResultHandler handler;
	
	final ProductStockResponse request;
	
	CheckResultCallback(CheckResultHandler handler, ProductStockResponse request) {
		this.handler = handler;
		this.request = request;
	}

	@Override
	public void onSuccess() {
	}

	/**
	 * A failed load goes on to save the prices through the handler's own Callback2, so the caller
	 * still gets a final result.
	 */
	@Override
	public void onFail(int result) {
		handler.notifySaveResult(handler.callback, request);
	}

}
