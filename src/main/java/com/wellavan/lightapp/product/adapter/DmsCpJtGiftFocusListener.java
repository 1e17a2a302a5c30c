/*
 * Attaches a new gift quantity watcher to a count input while it has focus and detaches it when
 * focus leaves. The watcher is recorded in the adapter's textWatchers list, which the sale and
 * price focus listeners share.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class DmsCpJtGiftFocusListener implements View.OnFocusChangeListener {
    final DmsCpSelectAdapter host;
    final CountView countView;
    final CheckBox checkBox;

    DmsCpJtGiftFocusListener(DmsCpSelectAdapter adapter, CountView view, CheckBox box) {
        host = adapter;
        countView = view;
        checkBox = box;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The limit and the tip text both come from ProductPriceHelper.getMaxQuantity, so the
            // tip ends with the same number the watcher enforces.
            GiftQuantityWatcher watcher = new GiftQuantityWatcher(this, ProductPriceHelper.getMaxQuantity(),
                    countView.getCountInput(), host.getContext().getString(R.string.num_check_tips_25)
                    + ProductPriceHelper.getMaxQuantity());
            ((EditText) v).addTextChangedListener(watcher);
            host.textWatchers.add(watcher);
        } else {
            // Only the first recorded watcher is removed from this input, and then the whole list
            // is cleared.
            if (host.textWatchers.size() > 0) {
                ((EditText) v).removeTextChangedListener((TextWatcher) host.textWatchers.get(0));
            }
            host.textWatchers.clear();
        }
    }
}
