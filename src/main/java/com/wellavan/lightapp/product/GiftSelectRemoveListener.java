/*
 * Removes a gift selection row from the activity's localLayout when the row reports deletion,
 * undoing what AddGiftClickListener appended.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.view.ProductSelectModifyView;

class GiftSelectRemoveListener implements ProductSelectModifyView.DeleteListener {
    final ProductGiftModifyDMSActivity activity;

    GiftSelectRemoveListener(ProductGiftModifyDMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(ProductSelectModifyView view) {
        this.activity.localLayout.removeView(view);
    }
}
