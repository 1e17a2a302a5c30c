/*
 * Opens the selector on the product select view on any click.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ProductSelectClickListener implements View.OnClickListener {
    ProductSelectClickListener(ProductSelectModifyView selectView) {
        super();
        this.selectView = selectView;
    }

    @Override
    public void onClick(View v) {
        selectView.openSelector();
    }

    final ProductSelectModifyView selectView;
}
