/*
 * Handles the reply to an order-list request: on success with code "1" it replaces the cached
 * DingHuoHui orders and their details with the reply's orders and details, then calls onInput with
 * an empty string. Other replies call onSubmit with the server message or the timeout text, no
 * toast is shown here, and onClear always comes last.
 */
package com.wellavan.lightapp.product.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.request.api.OrderListResponse;

final class ProductCacheHandler extends Handler {
	final OnTextListener listener;
	final Context context;
	ProductCacheHandler(Context context, OnTextListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		OrderListResponse httpResp = ((OrderListResponse) msg.obj);

		if (httpResp.isSuccess()) {
			if ("1".equals(httpResp.code)) {
				// Clearing both tables before saving makes the cache hold only this reply's rows.
				JxcCacheManager.getInstance(context).clearDingHuoHuis();
				JxcCacheManager.getInstance(context).clearDingHuoHuiPds();
						
				JxcCacheManager.getInstance(context).saveDingHuoHuis(httpResp.orders);
				JxcCacheManager.getInstance(context).saveDingHuoHuiPds(httpResp.details);
				if(listener != null) {
					listener.onInput("");
				}
			} else {
				String err = httpResp.message;
				if ("".equals(err)) {
					err = context.getString(R.string.connect_timeout);
				} 
				if(listener != null) {
					listener.onSubmit(err);
				}
			}
		} else {
			if(listener != null) {
				listener.onSubmit(context.getString(R.string.connect_timeout));
			}
		}
		
		if(listener != null) {
			listener.onClear();
		}
	}
};
