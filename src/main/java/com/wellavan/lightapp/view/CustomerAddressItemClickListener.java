/*
 * Handles a tap on an address row. It posts the tapped DeliveryItem from addressList as a
 * "has_data" event for CustomerAddressSelectView, then closes the activity.
 */
package com.wellavan.lightapp.view;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.event.EventCenter;

class CustomerAddressItemClickListener implements AdapterView.OnItemClickListener {

	final CustomerAddressSelectActivity addressSelectActivity;
	CustomerAddressItemClickListener(CustomerAddressSelectActivity addressSelectActivity){
		this.addressSelectActivity = addressSelectActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes addressList directly, so the adapter must show that list in the same
		// order.
		EventCenter.getInstance().postEvent(
				"has_data",
				addressSelectActivity.addressList.get(position),
				CustomerAddressSelectView.class);
		addressSelectActivity.finish();

	}

}
