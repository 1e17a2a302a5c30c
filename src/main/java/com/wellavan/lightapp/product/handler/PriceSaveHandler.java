/*
 * Handles the reply to a customer-price request on the thread whose Looper this Handler uses,
 * writing the results into the offline product store and into the shared ProductSelectManager and
 * JxcCacheManager singletons. On a success reply with code "1" it saves the price rows and turns
 * the saved product ids into the selection keyword. It then collects the class ids of those
 * products, with all their ancestors, as the selection codes, and rebuilds the promotion cache
 * before calling onInput. Any other reply calls onSubmit with a reason, and every path ends with
 * onClear, so a listener can treat onClear as the last callback.
 */
package com.wellavan.lightapp.product.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.request.api.PromotionResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

final class PriceSaveHandler extends Handler {
	/**
	 * When true, the failure paths also show a toast; the listener is called whether or not this
	 * is set.
	 */
	final boolean showError;
	final OnTextListener listener;
	final Context context;
	PriceSaveHandler(Context context, OnTextListener listener, boolean showError) {
		this.context = context;
		this.listener = listener;
		this.showError = showError;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must hold a PromotionResponse; any other object makes this cast throw.
		PromotionResponse httpResp = ((PromotionResponse) msg.obj);
		
		if (httpResp.isSuccess()) {
			if ("1".equals(httpResp.code)) {
				List<HashMap<String, String>> infos = httpResp.items;
				final Date time = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
				System.out.println("time========客户价格保存数据库开始========="+sdf.format(time));
				System.out.println("time========客户价格保存数据条数========="+infos.size());
				// saveShowPrices returns the saved product ids joined with commas, such as
				// "101,102,", which the next steps trim to "101,102".
				String productIds = OfflineProductStore.getInstance(context).saveShowPrices(infos);
				System.out.println("time=======客户价格保存数据库完成=========="+sdf.format(new Date()));
				
				// An empty result is replaced by a fixed literal so the keyword is never empty;
				// the literal's trailing comma is removed just below.
				if (StringUtils.isEmpty(productIds)) {
					productIds = "20170209112233446,";
				}
				
				if (productIds.endsWith(",")) {
					productIds = productIds.substring(0, productIds.length() - 1);
				}
				
				ProductSelectManager.getInstance().keyword = productIds.toString();
				
				List<String> list = new ArrayList<String>();
				for (HashMap<String, String> info : infos) {
					// Only rows with both prod_id and class_id contribute; each adds its class id
					// plus the ids getAncestorNames returns for it.
					String prodId = info.get("prod_id"), classId = info.get("class_id");
					if (!StringUtils.isEmpty(prodId) && !StringUtils.isEmpty(classId)) {
						list.add(classId);//添加节点及其所有父节点的classId
						list.addAll(OfflineProductStore.getInstance(ExmobiApp.getInstance()).getAncestorNames(classId));
					}
				}
				// Passing through a HashSet drops class ids shared by several products, but the
				// resulting order of codes is not the input order.
				HashSet<String> hashlist = new HashSet<String>(list);
				list.clear();
				list.addAll(hashlist);
				
				// When no row had a class, the codes get the same fixed literal, so they are never
				// left empty.
				if (list.size() == 0) {
					list.add("20170209112233446,");
				} 
				ProductSelectManager.getInstance().codes.clear();
				ProductSelectManager.getInstance().codes.addAll(list);
				
				// Both promotion tables are emptied first so promotions absent from this reply do
				// not survive; the three loops below then refill them.
				JxcCacheManager.getInstance(context).clearPromotions();
				JxcCacheManager.getInstance(context).clearPromotionPds();
				
				// A promotion's batches are loaded only when savePromotion returns true for it.
				for (ProductValidity pv : httpResp.promotions) {
					if (JxcCacheManager.getInstance(context).savePromotion(pv)) {
						JxcCacheManager.getInstance(context).loadSelectedPdCaches(pv.batches);
					}
				}
				
				for (ProductValidity pv : httpResp.promotionsV2) {
					if (JxcCacheManager.getInstance(context).savePromotion(pv)) {
						JxcCacheManager.getInstance(context).loadSelectedPdCaches(pv.batches);
					}
				}
				
				// Products already held by ProductSelectManager are saved as promotions too, after
				// the two lists from the reply.
				if (ProductSelectManager.getInstance().products.size() > 0) {
					for (ProductValidity pv : ProductSelectManager.getInstance().products) {
						if (JxcCacheManager.getInstance(context).savePromotion(pv)) {
							JxcCacheManager.getInstance(context).loadSelectedPdCaches(pv.batches);
						}
					}
				}
				
				if(listener != null) {
					listener.onInput(productIds.toString());
				}
			} else {
				String err = httpResp.message;
				// Only an empty message is replaced by the timeout text; a null message is passed
				// on as null.
				if ("".equals(err)) {
					err = context.getString(R.string.connect_timeout);
				} 
				if (showError) ProductPriceHelper.showToastMessage(context.getString(R.string.getdata_fail_2) + "," + context.getString(R.string.reason) + ":" + err, context);
				if(listener != null) {
					listener.onSubmit(err);
				}
			}
		} else {
			// A failed request is always reported with the fixed timeout text.
			if (showError) ProductPriceHelper.showToastMessage(context.getString(R.string.connect_timeout), context);
			if(listener != null) {
				listener.onSubmit(context.getString(R.string.connect_timeout));
			}
		}
		
		// Runs after every branch, so onClear always follows onInput or onSubmit.
		if(listener != null) {
			listener.onClear();
		}
	}
};
