/*
 * Attaches a quantity-checking text watcher to a count input while it has focus and detaches it
 * when focus leaves. All watchers are tracked in the adapter's shared textWatchers list.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class CountFocusListener implements View.OnFocusChangeListener {
    final ProductSelectAdapter adapter;
    final CountView countView;

    CountFocusListener(ProductSelectAdapter adapter1, CountView countView2) {
        this.adapter = adapter1;
        this.countView = countView2;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The limit is ProductPriceHelper's max quantity, and the hint is the tips string
            // followed by that same number.
            TextWatcher watcher = new CountTextWatcher(this, ProductPriceHelper.getMaxQuantity(), this.countView.getCountInput(), adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            ((EditText) v).addTextChangedListener(watcher);
            this.adapter.textWatchers.add(watcher);
            return;
        }
        // Removes only the first recorded watcher from this view, then empties the whole shared
        // list.
        if (this.adapter.textWatchers.size() > 0) {
            ((EditText) v).removeTextChangedListener(this.adapter.textWatchers.get(0));
        }
        this.adapter.textWatchers.clear();
    }
}
