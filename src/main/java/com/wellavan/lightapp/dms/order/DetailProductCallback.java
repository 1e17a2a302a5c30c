/*
 * Text callback for the detail screen: input opens the modify cart, submit shows the given text as
 * a toast, and clear dismisses the progress dialog.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.product.listener.OnTextListener;

class DetailProductCallback implements OnTextListener {
    final DMSOrderDetailActivity detailActivity;

    DetailProductCallback(DMSOrderDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onInput(String text) {
        // The entered text is not used.
        detailActivity.openModifyCart();
    }

    @Override
    public void onSubmit(String text) {
        detailActivity.showToast(text);
    }

    @Override
    public void onClear() {
        detailActivity.dismissProgressDialog();
    }
}
