/*
 * Reacts to changes in the selected-product count on the suggestion screen. A positive count
 * enables the title bar's action button and appends the count to the next-step label, for example
 * "(3)". Zero or less disables the button and shows the plain label. Suggestions reload after
 * every change.
 */
package com.wellavan.lightapp.product;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;

class SelectCountListener implements OnProductSelectListener {
    final ProductSelectSugActivity activity;

    SelectCountListener(ProductSelectSugActivity productSelectSugActivity) {
        activity = productSelectSugActivity;
    }

    /**
     * Individual product selections need no handling here.
     */
    @Override // com.wellavan.lightapp.product.listener.OnProductSelectListener
    public void onProductSelected(CartItem cartItem) {
    }

    @Override // com.wellavan.lightapp.product.listener.OnProductSelectListener
    public void onIndexChanged(int i) {
        if (i > 0) {
            activity.titleBar.actionButton.setEnabled(true);
            activity.titleBar.actionButton.setText(activity.getString(R.string.next_step) + "(" + i + ")");
        } else {
            activity.titleBar.actionButton.setEnabled(false);
            activity.titleBar.actionButton.setText(activity.getString(R.string.next_step));
        }
        activity.loadSuggestions();
    }
}
