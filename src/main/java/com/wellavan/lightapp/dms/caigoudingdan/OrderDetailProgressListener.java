/*
 * Ties customer loading to the detail screen: a progress dialog shows when loading starts, and the
 * order detail loads once it finishes.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class OrderDetailProgressListener implements CustomerLoader.LoadCallback {
	final DMSCGOrderDetailActivity activity;

	OrderDetailProgressListener(
			final DMSCGOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	/*
	 * 开始加载
	 */
	public void onLoadStart() {
		activity.showProgressDialog("");
	}

	/*
	 * 加载完毕
	 */
	public void onLoadFinished(int result) {
		
		// The result value is ignored, so the detail loads whatever result arrives.
		activity.loadDetail();
	}
}
