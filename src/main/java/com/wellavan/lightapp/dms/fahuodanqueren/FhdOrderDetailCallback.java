/*
 * Shows progress when customer loading starts; once loading ends, it requests the detail for the
 * activity's sentId, ignoring the load type.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 销售单发货单确认详情回调
 */
class FhdOrderDetailCallback implements CustomerLoader.LoadCallback {
    final DMSFHDOrderDetailActivity activity;
	FhdOrderDetailCallback(DMSFHDOrderDetailActivity activity) {this.activity = activity;}
	
	@Override
	public void onStart() {
		activity.showProgressDialog("");
	}
	
	@Override
	public void onLoaded(int type) {
		activity.requestDetail(activity.sentId);
	}

}
