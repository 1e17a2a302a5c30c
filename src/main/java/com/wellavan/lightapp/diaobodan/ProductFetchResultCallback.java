/*
 * Receives the price-query callbacks for ProductFetchCallback and acts on the activity reached
 * through it: onClear dismisses the progress dialog, onInput stores the text as remark, and
 * onSubmit resets remark to an empty string.
 */
package com.wellavan.lightapp.diaobodan;

import com.wellavan.lightapp.product.listener.OnTextListener;

class ProductFetchResultCallback implements OnTextListener {
    final ProductFetchCallback parent;

    ProductFetchResultCallback(ProductFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClear() {
        this.parent.activity.dismissProgressDialog();
    }

    @Override
    public void onInput(String text) {
        this.parent.activity.remark = text;
    }

    @Override
    public void onSubmit(String text) {
        this.parent.activity.remark = "";
    }
}
