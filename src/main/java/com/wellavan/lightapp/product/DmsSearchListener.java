/*
 * Text listener for the DMS screen. It refreshes the store text only when the typed query equals
 * the current product's id; submit and clear do nothing.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.listener.OnTextListener;

class DmsSearchListener implements OnTextListener {
    final ProductDetailActivityNewForDMS activity;

    DmsSearchListener(ProductDetailActivityNewForDMS dms) {
        activity = dms;
    }

    @Override
    public void onSubmit(String query) {

    }

    @Override
    public void onInput(String query) {
        // Empty input is screened out before the comparison with the current product's id.
        if (!StringUtils.isEmpty(query)) {
            if (query.equals(activity.currentProduct.getId()))
            {
                activity.refreshStoreText();
            }
        }
    }

    @Override
    public void onClear() {

    }
}
