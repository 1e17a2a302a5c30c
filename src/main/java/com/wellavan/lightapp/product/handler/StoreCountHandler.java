/*
 * Applies a store-count reply: for each row it loads the product by "prodId", stores the parsed
 * "storeCount" as its store count, saves it, and reports the row ids joined by commas through
 * onInput. Errors go to onSubmit, with a toast when showError is set, and onClear always ends the
 * call.
 */
package com.wellavan.lightapp.product.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.api.StockResponse;

import java.util.HashMap;

final class StoreCountHandler extends Handler {
	final boolean showError;
	final OnTextListener listener;
	final Context context;
	StoreCountHandler(Context context, OnTextListener listener, boolean showError) {
		this.context = context;
		this.listener = listener;
		this.showError = showError;
	}

	@Override
	public void handleMessage(Message msg) {
		StockResponse httpResp = ((StockResponse) msg.obj);

		Product product;
		if (httpResp.isSuccess()) {
			if ("1".equals(httpResp.code)) {
				StringBuilder productIds = new StringBuilder();
				for (HashMap<String, String> item : httpResp.stocks) {
					product = OfflineProductStore.getInstance(context).getProductById(item.get("prodId"));
					double stock = 0d;
					try {
						// Text that does not parse leaves the count at 0; the row is still saved
						// rather than skipped.
						stock = Double.valueOf(item.get("storeCount"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (product != null) {
						product.setStoreCount(stock);
						OfflineProductStore.getInstance(context).saveProduct(product);
					}
					// Ids are appended even when no local product matched the row.
					productIds.append(item.get("prodId")).append(",");
				}
				// There is no fallback literal here, so an empty stock list reaches onInput as an
				// empty string; rows "p1" and "p2" give "p1,p2".
				if (productIds.toString().endsWith(",")) {
					productIds.deleteCharAt(productIds.length() - 1);
				}
				if(listener != null) {
					listener.onInput(productIds.toString());
				}
			} else {
				String err = httpResp.message;
				if ("".equals(err)) {
					err = context.getString(R.string.connect_timeout);
				} 
				if (showError) ProductPriceHelper.showToastMessage(context.getString(R.string.getdata_fail_2) + "," + context.getString(R.string.reason) + ":" + err, context);
				if(listener != null) {
					listener.onSubmit(err);
				}
			}
		} else {
			if (showError) ProductPriceHelper.showToastMessage(context.getString(R.string.connect_timeout), context);
			if(listener != null) {
				listener.onSubmit(context.getString(R.string.connect_timeout));
			}
		}
		
		if(listener != null) {
			listener.onClear();
		}
	}
};
