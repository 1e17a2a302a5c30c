/*
 * Passes address load results to CustomerAddressSelectView and picks a preselection. It uses the
 * default address when one is given; otherwise it uses the only address when exactly one came
 * back.
 */
package com.wellavan.lightapp.view;

import java.util.List;

import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CustomerAddressResultListener implements CustomerLoader.SelectCallback {
	
	final CustomerAddressSelectView addressSelectView;
	CustomerAddressResultListener(CustomerAddressSelectView addressSelectView) {
		this.addressSelectView = addressSelectView;
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onLoadFinished(int status, List<DeliveryItem> examineInfos,
			DeliveryItem defaultAddress) {
		// The view is notified of every result, failures included, before any selection is made.
		addressSelectView.notifyLoaded(status, examineInfos);

		if (status == 1 && examineInfos != null && examineInfos.size() > 0) {
			if (defaultAddress != null) {
				addressSelectView.setSelectedAddress(defaultAddress);
			} else if (examineInfos.size() == 1) {
				addressSelectView.setSelectedAddress(examineInfos.get(0));
			}
		}

	}

}
