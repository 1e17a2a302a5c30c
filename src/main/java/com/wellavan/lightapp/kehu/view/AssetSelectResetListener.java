/*
 * Opens the asset selector when the field is empty; otherwise it resets the view and passes
 * selectedAsset, as the reset left it, to any registered listener.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

class AssetSelectResetListener implements View.OnClickListener {

	final CustomerAssetSelectView_vertical view;
	
	AssetSelectResetListener(CustomerAssetSelectView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!this.view.hasValue) {
			this.view.openSelector();
		} else {
			this.view.resetView();
			if(this.view.listener != null){
		    	this.view.listener.onAssetSelected(this.view.selectedAsset);
		    }
		}
	}
}
