package com.wellavan.lightapp.kaoqin.apply;

import android.content.Context;

import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;

class KaoqinCheckBatchButton extends CustomKaoqinOperationImgTV {
    final KaoqinCheckFragment fragment;
    
    
    KaoqinCheckBatchButton(KaoqinCheckFragment fragment,
			Context context) {
    	super(context);
		this.fragment = fragment;
	}


	// Batch-checks every item currently shown in the list
	@Override
	public void onAction() {
		fragment.selectedItems=fragment.adapter.items;
		// A null or empty list opens nothing, so no batch request follows.
		if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {
			
			fragment.showExplainPopup();
		}
	}

	
}
