/*
 * Copies the customer type picked in the vertical picker into the roster filterParams as cusTypeId
 * and cusTypeName, with no null or empty checks.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;

class CustomerRosterTypeListener implements CMCustomerTypePickerView_vertical.CMTypeSelectListener {
	final CustomerRosterActivity activity;

	CustomerRosterTypeListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}
	
	@Override
	public void onTypeSelected(String typeId, String typeName) {
		activity.filterParams.cusTypeId = typeId;
		activity.filterParams.cusTypeName = typeName;
	}
}
