/*
 * Shows progress when customer loading starts; once loading ends, it requests the confirm for the
 * activity's orderId, ignoring the load type.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 销售单发货单确认回调
 */
class FhdOrderCallback implements CustomerLoader.LoadCallback {
    final DMSFHDOrderActivity activity;
	FhdOrderCallback(DMSFHDOrderActivity activity) {this.activity = activity;}
	
	@Override
	public void onStart() {
		activity.showProgressDialog("");
	}
	
	@Override
	public void onLoaded(int type) {
		activity.requestConfirm(activity.orderId);
	}

}
