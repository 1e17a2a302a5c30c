/*
 * Customer-selection callback for the sales list screen; it keeps a reference to the activity, but
 * choosing a customer changes no state.
 */
package com.wellavan.lightapp.sales;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CustomerSelectView;

class SalesCustomerSelectListener implements CustomerSelectView.CustomerSelectListener{

	final SalesListActivity activity;
	SalesCustomerSelectListener(SalesListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCustomerSelected(CustomerInfo customer) {
		
	}
	
}
