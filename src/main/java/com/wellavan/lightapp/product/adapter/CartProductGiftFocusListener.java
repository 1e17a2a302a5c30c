/*
 * Attaches a new gift-quantity watcher to an input field while it has focus and detaches it when
 * focus leaves, keeping it in the owner adapter's textWatchers list in between. The limit and the
 * error tip are both read when focus arrives; the tip is the tip string followed by
 * ProductPriceHelper.getMaxQuantity().
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

/**
 * Gift-count twin of CartProductSaleFocusListener; it shares the owner's textWatchers list, so only one
 * watcher should be live at a time.
 */
class CartProductGiftFocusListener implements View.OnFocusChangeListener {
    final CountView countView;

    final CartProductAdapter owner;

    CartProductGiftFocusListener(CartProductAdapter adapter, CountView view) {
        owner = adapter;
        countView = view;
    }

    @Override
    public void onFocusChange(android.view.View view, boolean hasFocus) {
        if (hasFocus) {
            CartProductGiftCountWatcher watcher = new CartProductGiftCountWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(), (owner.getContext()
                    .getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));
            ((EditText) view).addTextChangedListener(watcher);
            owner.textWatchers.add(watcher);
        } else {
            // The size check avoids get(0) on an empty list when focus leaves without an earlier
            // gain; the list is emptied either way.
            if (owner.textWatchers.size() > 0) {
                ((EditText) view).removeTextChangedListener(((TextWatcher) owner.textWatchers.get(0)));
            }
            owner.textWatchers.clear();
        }
    }
}
