/*
 * When a customer is picked, this loads that customer's agency customers and replaces the cached
 * customer record under the cart's cache key. It then either shows the cancel tips or requests the
 * order amount. The two conditions below are exact opposites, so every selection runs exactly one
 * of the two.
 */
package com.wellavan.lightapp.order;

import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;

class CustomerSelectCallback implements CustomerSelectView_Vertical.CustomerSelectListener {

	final OrderCartActivity activity;

	CustomerSelectCallback(OrderCartActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCustomerSelected(CustomerInfo info) {
	    //缓存客户信息
	    activity.loadAgencyCustomers(info.id);
	    
	    JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
	    JxcCacheManager.getInstance(activity.mContext).saveCmCache(JxcCacheManager.getInstance(activity.mContext).toCmCache(info, activity.cacheKey));
	    
	    // Concatenating with "" compares approvalStatus as text, whatever its type; e.g. a status
	    // of 1 with verify-free ordering disabled shows the tips and requests nothing.
	    if(!"3".equals("" + info.approvalStatus) && !OrderConfig.getInstance(activity.mContext).canOrderWithoutVerify()){
			
			//查询门店货架底价信息
			activity.showCancelTips();
		}
		
	    if("3".equals("" + info.approvalStatus) || OrderConfig.getInstance(activity.mContext).canOrderWithoutVerify()){
	        
        	//请求订单表单
			activity.requestAmount(info.id);
		}
	}
}
