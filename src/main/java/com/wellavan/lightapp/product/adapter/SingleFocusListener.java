/*
 * Attaches a SingleCountTextWatcher to the single count input while it has focus and detaches it
 * when focus leaves. Between the two events the watcher sits in the adapter's shared textWatchers
 * list, so gain and loss must pair up for removal to find it.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class SingleFocusListener implements View.OnFocusChangeListener {
    SingleFocusListener(StockCheckAdapter adapter, CountView countView) {
        this.adapter = adapter;
        this.countView = countView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Max quantity and tip text are read at focus time, so each focus picks up the current
        // limit. The tip is the num_check_tips_25 text followed by that limit.
        if(hasFocus) {
            double max = ProductPriceHelper.getMaxQuantity();
            EditText txt = this.countView.getCountInput();
            SingleCountTextWatcher watcher = new SingleCountTextWatcher(this, max, txt, this.adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            ((EditText)v).addTextChangedListener(watcher);
            this.adapter.textWatchers.add(watcher);
        } else {
            // Only the first stored watcher is detached, and then the whole list is emptied.
            if(this.adapter.textWatchers.size() > 0) {
                ((EditText)v).removeTextChangedListener((TextWatcher)this.adapter.textWatchers.get(0));
            }

            this.adapter.textWatchers.clear();
        }

    }

    final StockCheckAdapter adapter;
    final CountView countView;
}
