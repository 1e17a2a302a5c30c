/*
 * Stores the fixed asset chosen in the vertical selector into the roster filterParams as
 * assetTypeId and assetTypeName, taken from the item's key and value.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.model.NameValue;
import com.wellavan.lightapp.kehu.view.CustomerAssetSelectView_vertical;

class CustomerRosterAssetListener implements CustomerAssetSelectView_vertical.OnAssetSelectListener {
	final CustomerRosterActivity activity;

	CustomerRosterAssetListener(CustomerRosterActivity outer) {
		this.activity = outer;
	}
	
	@Override
	public void onAssetSelected(NameValue item) {
		if (item != null) {
			activity.filterParams.assetTypeId = item.key;
			activity.filterParams.assetTypeName = item.value;
		} else {
			// Null means no asset, so both fields become empty strings.
			activity.filterParams.assetTypeId = "";
			activity.filterParams.assetTypeName = "";
		}
	}
}
