/*
 * Applies a stock reply to the offline product store. For each stock row it loads the product by
 * "prodid", sets its current and enable stock, saves it, and collects the row ids into a
 * comma-separated list for onInput. On failure it calls onSubmit with the server message or the
 * timeout text and shows a toast when showError is set; onClear is the final call on every path.
 */
package com.wellavan.lightapp.product.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.request.api.ProductStockResponse;

import java.util.HashMap;

final class StockHandler extends Handler {
	final boolean showError;
	final OnTextListener listener;
	final Context context;
	StockHandler(Context context, OnTextListener listener, boolean showError) {
		this.context = context;
		this.listener = listener;
		this.showError = showError;
	}

	@Override
	public void handleMessage(Message msg) {
		ProductStockResponse httpResp = ((ProductStockResponse) msg.obj);

		Product product;
		if (httpResp.isSuccess()) {
			if ("1".equals(httpResp.code)) {
				StringBuilder productIds = new StringBuilder();
				for (HashMap<String, String> item : httpResp.stockList) {
					product = OfflineProductStore.getInstance(context).getProductById(item.get("prodid"));
					// Each value starts at 0 and stays 0 when its text does not parse as a number.
					double currentStock = 0d, enableStock = 0d;
					try {
						currentStock = Double.valueOf(item.get("currentstock"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					try {
						enableStock = Double.valueOf(item.get("enablestock"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// A row whose product is not stored locally changes nothing, yet its id is
					// still added to the list below.
					if (product != null) {
						product.setCurrentStock(currentStock);
						// On Product this writes the sale count, the value getStock and
						// getEnableStock read back.
						product.setEnableStock(enableStock);
						OfflineProductStore.getInstance(context).saveProduct(product);
					}
					productIds.append(item.get("prodid")).append(",");
				}

				// Rows "p1" and "p2" build "p1,p2,", trimmed to "p1,p2"; with no rows the fixed
				// literal is used instead, so onInput never gets an empty string.
				if(StringUtils.isEmpty(productIds.toString())) {
					productIds.append("20170209112233446,");
				}
				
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
