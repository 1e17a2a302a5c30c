/*
 * Adds a new sale-quantity watcher to an input when it gains focus and removes it when focus
 * leaves, recording it in the owner adapter's textWatchers list in between. The maximum quantity
 * and the tip, which is the tip string followed by that maximum, are read when focus arrives.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class CartProductSaleFocusListener implements View.OnFocusChangeListener {
    final CountView countView;

    final CartProductAdapter owner;

    CartProductSaleFocusListener(CartProductAdapter adapter, CountView view) {
        owner = adapter;
        countView = view;
    }

    @Override
    public void onFocusChange(android.view.View view, boolean hasFocus) {
        if (hasFocus) {
            CartProductSaleCountWatcher watcher = new CartProductSaleCountWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(), (owner.getContext()
                    .getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));
            ((EditText) view).addTextChangedListener(watcher);
            owner.textWatchers.add(watcher);
        } else {
            // The size check guards get(0) when focus leaves without an earlier gain; whatever was
            // at index 0 is the watcher detached.
            if (owner.textWatchers.size() > 0) {
                ((EditText) view).removeTextChangedListener(((TextWatcher) owner.textWatchers.get(0)));
            }
            owner.textWatchers.clear();
        }
    }
}
