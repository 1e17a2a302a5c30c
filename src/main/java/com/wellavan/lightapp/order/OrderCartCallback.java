/*
 * Order-form callback for the cart screen. A successful response is stored and the customer
 * selector's setMustinput is called with "1", while an error message becomes a toast. Start and
 * finish do nothing.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.order.api.OrderFormResponse;
import com.wellavan.lightapp.order.listener.OrderCallback;

class OrderCartCallback implements OrderCallback{

	final OrderCartActivity activity;
	OrderCartCallback(OrderCartActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onStart() {
    }
    
    @Override
    public void onSuccess(OrderFormResponse resp) {
        
        // The field is static, so the response is shared by every OrderCartActivity instance and
        // stays after this one is gone.
        OrderCartActivity.orderFormResponse = resp;
        activity.customerSelectView.setMustinput("1");
        
    }
    
    @Override
    public void onError(String error) {
        
        activity.showToast(error);
    }
    
    @Override
    public void onFinish() {
        
    }
}
