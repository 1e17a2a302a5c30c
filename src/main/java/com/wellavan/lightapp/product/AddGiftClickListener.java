/*
 * Adds one more gift selection row. Each click appends a fresh view from the activity's
 * createSelectView to its localLayout, the same container that GiftSelectRemoveListener removes
 * rows from.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class AddGiftClickListener implements View.OnClickListener {
    final ProductGiftModifyDMSActivity activity;

    AddGiftClickListener(ProductGiftModifyDMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.localLayout.addView(this.activity.createSelectView());
    }
}
