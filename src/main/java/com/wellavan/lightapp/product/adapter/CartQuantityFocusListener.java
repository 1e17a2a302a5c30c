/*
 * Attaches a CartQuantityTextWatcher to a unit count field's EditText while it has focus, and
 * detaches it when focus leaves. Each watcher is recorded in the adapter's textWatchers list,
 * which is how the focus-loss branch finds the watcher to remove.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class CartQuantityFocusListener implements View.OnFocusChangeListener {

    private final CheLiangPanDianSelectAdapter adapter;
    private final CountView countView;

    CartQuantityFocusListener(final CheLiangPanDianSelectAdapter adapter, final CountView countView){
        this.adapter = adapter;
        this.countView = countView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The error message is the num_check_tips_25 text with the maximum quantity appended.
            final CartQuantityTextWatcher watcher = new CartQuantityTextWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getEditText(), adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            ((EditText) v).addTextChangedListener(watcher);
            adapter.textWatchers.add(watcher);
        } else {
            // On focus loss only the first recorded watcher is removed from this field, and then
            // the whole list is emptied. The list is shared with SingleQuantityFocusListener.
            if (adapter.textWatchers.size() > 0) {
                ((EditText) v).removeTextChangedListener(adapter.textWatchers.get(0));
            }
            adapter.textWatchers.clear();
        }
    }
}
