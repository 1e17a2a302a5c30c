/*
 * Batch-check button for AskLeaveCheckListFragment that opens the explain popup for the adapter's
 * items.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Context;

import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;

class BatchCheckButton extends CustomKaoqinOperationImgTV {

	final AskLeaveCheckListFragment outer;

	 BatchCheckButton(AskLeaveCheckListFragment applychecklistfragment4, Context context) {
		super(context);
		outer = applychecklistfragment4;
	}

	@Override
	public void onAction() {
		// Takes the adapter's items list itself as the selection, not a copy; nothing opens when
		// that list is null or empty.
		outer.selectedItems = outer.adapter.items;
		if (outer.selectedItems != null && outer.selectedItems.size()>0) {
			outer.showExplainPopup();
		}
	}

}
