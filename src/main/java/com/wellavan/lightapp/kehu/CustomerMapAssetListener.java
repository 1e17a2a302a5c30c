/*
 * Copies the fixed asset picked in the vertical asset selector into the map screen's filterParams,
 * with the item key as assetTypeId and its value as assetTypeName.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.model.NameValue;
import com.wellavan.lightapp.kehu.view.CustomerAssetSelectView_vertical;

/**
 * 固定资产变化监听
 */
class CustomerMapAssetListener implements CustomerAssetSelectView_vertical.OnAssetSelectListener {
	final CustomerMapSketchActivity activity;

	CustomerMapAssetListener(CustomerMapSketchActivity outer) {
		this.activity = outer;
	}
	
	@Override
	public void onAssetSelected(NameValue item) {
		if (item != null) {
			activity.filterParams.assetTypeId = item.key;
			activity.filterParams.assetTypeName = item.value;
		} else {
			// A null item resets both fields to empty strings.
			activity.filterParams.assetTypeId = "";
			activity.filterParams.assetTypeName = "";
		}
	}
}
