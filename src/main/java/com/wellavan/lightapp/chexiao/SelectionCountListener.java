/*
 * Keeps the select screen's submit button in step with the number of selected products, which
 * arrives as index.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;

class SelectionCountListener implements OnProductSelectListener {
    final BuFenHuiKuShenQingSelectProductActivity activity;

    SelectionCountListener(BuFenHuiKuShenQingSelectProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductSelected(CartItem cartItem) {
    }

    @Override
    public void onIndexChanged(int index) {
        // A positive count enables the button and appends the count, so 3 gives the ok text
        // followed by "(3)". Zero or less disables the button and shows the plain text.
        if (index > 0) {
            this.activity.submitButton.setEnabled(true);
            this.activity.submitButton.setText(this.activity.getString(R.string.ok) + "(" + index + ")");
            return;
        }
        this.activity.submitButton.setEnabled(false);
        this.activity.submitButton.setText(this.activity.getString(R.string.ok));
    }
}
