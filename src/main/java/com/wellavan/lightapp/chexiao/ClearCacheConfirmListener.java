/*
 * On confirmation, wipes the cached products and customer records for all four cache keys of
 * XiaoShouDanTianXieActivity, then leaves through activity.back(). Only button1 acts; any other
 * view id does nothing, and the dialog is left as it is.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class ClearCacheConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final XiaoShouDanTianXieActivity activity;

	ClearCacheConfirmListener(final XiaoShouDanTianXieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			JxcCacheManager.getInstance(activity.mContext)
					.deletePdCachesByCustomer(XiaoShouDanTianXieActivity.xsCacheKey);
			// The Xs key also owns a gift product cache, stored under the key
			// ProductPriceHelper.getGiftKey derives from it, so that cache is removed too.
			JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(
					ProductPriceHelper.getGiftKey(XiaoShouDanTianXieActivity.xsCacheKey));
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.xsCacheKey);

			JxcCacheManager.getInstance(activity.mContext)
					.deletePdCachesByCustomer(XiaoShouDanTianXieActivity.hhCacheKey);
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.hhCacheKey);

			JxcCacheManager.getInstance(activity.mContext)
					.deletePdCachesByCustomer(XiaoShouDanTianXieActivity.thCacheKey);
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.thCacheKey);

			JxcCacheManager.getInstance(activity.mContext)
					.deletePdCachesByCustomer(XiaoShouDanTianXieActivity.dhhCacheKey);
			JxcCacheManager.getInstance(activity.mContext).deleteCmCache(XiaoShouDanTianXieActivity.dhhCacheKey);

			// back() runs after every delete call, so the next entry starts with no cached order
			// data.
			activity.back();
			break;
		default:
			break;
		}
	}
}
