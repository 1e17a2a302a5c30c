/*
 * Applies a supplier lookup result to the cart's supplier selector. A single match becomes the
 * selection, as does the first of several when the cart came from a suggestion, and an empty or
 * null result clears the selection.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

class CartCustomerResultListener implements CustomerLoader.DataCallback {
	final DMSOrderCartActivity cartActivity;

	CartCustomerResultListener(DMSOrderCartActivity cartActivity) {
		this.cartActivity = cartActivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(int match, ArrayList<CustomerInfo> datas) {
		if(datas != null && datas.size() > 0) {
			// With two or more matches and isFromSug false, nothing is set, so the current
			// supplier selection stays.
			if(datas.size() == 1 || (cartActivity.isFromSug && datas.size() > 1)) {
				cartActivity.supplierSelectView.setCmCustomerInfo(datas.get(0));
			}
		}else {
			cartActivity.supplierSelectView.clearSelection();
		}
	}
}
