/*
 * Handles the two buttons of a confirm dialog on the product select screen. button1 calls
 * loadProducts(false), button2 closes the activity, and any other id is ignored.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SelectButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
    final ProductSelectActivityNew activity;

    SelectButtonClickListener(ProductSelectActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                this.activity.loadProducts(false);
                break;
            case R.id.button2:
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
