/*
 * Toggles the collected state of the product currently shown, passing the activity's productInfo
 * field as it is at click time.
 */
package com.wellavan.lightapp.product;

import android.view.View;

class DetailDataClickListener implements View.OnClickListener {
    final ProductDetailFullViewActivity activity;

    DetailDataClickListener(ProductDetailFullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleCollect(this.activity.productInfo);
    }
}
