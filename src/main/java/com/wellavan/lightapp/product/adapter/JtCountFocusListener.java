/*
 * Attaches a number-input watcher to a split-unit count input while it has focus. On focus gain it
 * builds a JtCountWatcher capped at ProductPriceHelper's maximum quantity, with a tip ending in
 * that maximum, and records it in the adapter's shared list; on focus loss it detaches the first
 * recorded watcher from this view and empties the list.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class JtCountFocusListener implements View.OnFocusChangeListener {
    final CartCountAdapter adapter;
    final CountView countView;

    JtCountFocusListener(CartCountAdapter cartCountAdapter, CountView countView2) {
        this.adapter = cartCountAdapter;
        this.countView = countView2;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (z) {
            JtCountWatcher amountInputFilter = new JtCountWatcher(this, ProductPriceHelper.getMaxQuantity(), this.countView.getCountInput(), this.adapter.context.getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            ((EditText) view).addTextChangedListener(amountInputFilter);
            this.adapter.textWatchers.add(amountInputFilter);
            return;
        }
        if (this.adapter.textWatchers.size() > 0) {
            ((EditText) view).removeTextChangedListener(this.adapter.textWatchers.get(0));
        }
        this.adapter.textWatchers.clear();
    }
}
