/*
 * Feeds address loading into CustomerAddressSelectActivity. A progress dialog shows while loading;
 * on finish the dialog is hidden, addressList is replaced and the adapter is refreshed.
 */
package com.wellavan.lightapp.view;

import java.util.List;

import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CustomerAddressLoadListener implements CustomerLoader.SelectCallback {

	final CustomerAddressSelectActivity addressSelectActivity;
	CustomerAddressLoadListener(CustomerAddressSelectActivity addressSelectActivity){
		this.addressSelectActivity = addressSelectActivity;
	}

	@Override
	public void onLoadStart() {
		addressSelectActivity.showProgressDialog("");

	}

	@Override
	public void onLoadFinished(int status, List<DeliveryItem> examineInfos,
			DeliveryItem defaultAddress) {
		addressSelectActivity.dismissProgressDialog();
		// Clearing happens before the status check, so any status other than 1, or a null list,
		// leaves an empty list on screen.
		addressSelectActivity.addressList.clear();
		if (status == 1 && examineInfos != null) {
			addressSelectActivity.addressList.addAll(examineInfos);
		}
		addressSelectActivity.adapter.notifyDataSetChanged();
	}

}
