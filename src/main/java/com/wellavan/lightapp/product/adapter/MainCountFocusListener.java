/*
 * Attaches a number-input watcher to a row's single-unit count input while it has focus. On focus
 * gain it creates a MainCountWatcher capped at ProductPriceHelper's maximum quantity, aimed at the
 * holder's count input, and records it in the adapter's shared list; on focus loss it removes the
 * first recorded watcher from this view and clears the list.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class MainCountFocusListener implements View.OnFocusChangeListener {
    final CartCountAdapter adapter;
    final CartCountAdapter.ViewHolder holder;
    MainCountFocusListener(CartCountAdapter cartCountAdapter, CartCountAdapter.ViewHolder viewHolder) {
        this.adapter = cartCountAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (z) {
            MainCountWatcher amountInputFilter = new MainCountWatcher(this, ProductPriceHelper.getMaxQuantity(), this.holder.countView.getCountInput(), this.adapter.context.getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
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
