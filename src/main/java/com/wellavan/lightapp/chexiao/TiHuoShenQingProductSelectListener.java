/*
 * Selecting a cart item opens the delete dialog and stores the item in selectedProduct, which
 * TiHuoShenQingDeleteDialogListener deletes on confirm.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnItemListener;

class TiHuoShenQingProductSelectListener implements OnItemListener {
    private final TiHuoShenQingActivity activity;
    TiHuoShenQingProductSelectListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(CartItem item) {
        activity.deleteDialog.show();
        activity.selectedProduct = item;
    }

}
