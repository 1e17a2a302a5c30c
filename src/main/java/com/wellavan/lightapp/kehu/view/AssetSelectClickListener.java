/*
 * Opens the asset selector of the owning view on any click of the view this listener is attached
 * to.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class AssetSelectClickListener implements View.OnClickListener {

	final CustomerAssetSelectView_vertical view;
	
	AssetSelectClickListener(CustomerAssetSelectView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		this.view.openSelector();
	}
}
