/*
 * When a customer is picked, rewrites the cached customer record under each of the four cache keys
 * of XiaoShouDanTianXieActivity, so every tab refers to the same customer. It then either loads
 * that customer's balance or shows the Wsp tips dialog, depending on the approval status and the
 * order configuration.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.base.db.jxccache.JxcCacheManager;

class XiaoShouDanCustomerSelectListener implements CustomerSelectView_Vertical.CustomerSelectListener {
	final XiaoShouDanTianXieActivity activity;

	XiaoShouDanCustomerSelectListener(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCustomerSelected(CustomerInfo customer) {
		// Each key is deleted before saving so that one customer record is kept per key; toCmCache
		// builds the record tagged with that key.
		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.xsCacheKey);
		JxcCacheManager.getInstance(activity.mContext).saveCmCache(
				JxcCacheManager.getInstance(activity.mContext).toCmCache(
						customer, XiaoShouDanTianXieActivity.xsCacheKey));

		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.thCacheKey);
		JxcCacheManager.getInstance(activity.mContext).saveCmCache(
				JxcCacheManager.getInstance(activity.mContext).toCmCache(
						customer, XiaoShouDanTianXieActivity.thCacheKey));

		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.hhCacheKey);
		JxcCacheManager.getInstance(activity.mContext).saveCmCache(
				JxcCacheManager.getInstance(activity.mContext).toCmCache(
						customer, XiaoShouDanTianXieActivity.hhCacheKey));

		JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.dhhCacheKey);
		JxcCacheManager.getInstance(activity.mContext).saveCmCache(
				JxcCacheManager.getInstance(activity.mContext).toCmCache(
						customer, XiaoShouDanTianXieActivity.dhhCacheKey));

		// approvalStatus is compared as text, so it matches when it prints as "3";
		// canOrderWithoutVerify lets any status through.
		if ("3".equals("" + customer.approvalStatus)
				|| OrderConfig.getInstance(activity.mContext)
						.canOrderWithoutVerify()) {
			activity.loadCustomerBalance(customer.id);
		} else {
			activity.showWspTipsDialog();
		}
	}
}
