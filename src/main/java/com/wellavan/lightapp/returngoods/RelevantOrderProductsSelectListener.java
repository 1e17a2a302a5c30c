/*
 * Keeps the submit button of the relevant-order products screen in step with the selection count;
 * single product selections are ignored.
 */
package com.wellavan.lightapp.returngoods;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;

class RelevantOrderProductsSelectListener implements OnProductSelectListener {

    final CRGRelavantOrderProductsActy productsActy;

    RelevantOrderProductsSelectListener(CRGRelavantOrderProductsActy acty) {
        productsActy = acty;
    }

    @Override
    public void onProductSelected(CartItem cartItem) {

    }

    @Override
    public void onIndexChanged(int count) {
        // A positive count enables the button and appends the count, so 3 gives the submit label
        // followed by "(3)". Zero or below disables the button and shows the plain label.
        if (count > 0) {
            productsActy.submitText.setEnabled(true);
            productsActy.submitText.setText(productsActy.getString(R.string.submit)
                    + "(" + count + ")");
        } else {
            productsActy.submitText.setEnabled(false);
            productsActy.submitText.setText(productsActy.getString(R.string.submit));
        }
    }

}
