/*
 * When a cart item is selected, opens the delete dialog and keeps the item in pendingItem for
 * DMSPDDeleteDialogListener.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnItemListener;

class DMSPDProductSelectListener implements OnItemListener {
	final DMSPDActivity activity;

	DMSPDProductSelectListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(CartItem item) {
		activity.deleteDialog.show();
		activity.pendingItem = item;
	}
}
