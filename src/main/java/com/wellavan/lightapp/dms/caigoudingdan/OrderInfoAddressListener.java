/*
 * Copies the chosen delivery address into the order info screen's province, area, city and street
 * fields.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.view.CustomerAddressSelectView;

class OrderInfoAddressListener implements CustomerAddressSelectView.OnSelectedChangeListener {
	final DMSCGOrderInfoActivity activity;

	OrderInfoAddressListener(
			final DMSCGOrderInfoActivity activity) {
		super();
		this.activity = activity;
	}

	public void onSelectedChange(DeliveryItem item) {
		// A null item or any null part becomes an empty string, so the four fields are never null
		// after a selection; for example, an item whose city is null sets city to "" and keeps the
		// other parts.
		String str = "";
		this.activity.province = item == null ? str : item.province == null ? str : item.province;
		this.activity.area = item == null ? str : item.area == null ? str : item.area;
		this.activity.city = item == null ? str : item.city == null ? str : item.city;
		this.activity.street = item == null ? str : item.getStreet() == null ? str : item.getStreet();
	}
}
