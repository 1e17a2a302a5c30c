/*
 * Passes a click on the full product detail screen's back control to the activity's back method,
 * with no checks of its own.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProductDetailFullViewActivity activity;

    BackClickListener(ProductDetailFullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.back();
    }
}
