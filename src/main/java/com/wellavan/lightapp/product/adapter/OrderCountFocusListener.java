/*
 * Attaches a quantity-checking OrderCountWatcher to an order count input while it has focus and
 * removes it when focus leaves. The watcher is kept in the adapter's shared textWatchers list, so
 * the focus-lost branch can find the one to remove. Gaining focus adds to the list, and losing
 * focus clears it.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class OrderCountFocusListener implements View.OnFocusChangeListener {
    final OrderSelectProductAdapter adapter;
    final CountView countView;
    final CheckBox checkBox;

    OrderCountFocusListener(OrderSelectProductAdapter selectproductadapter2, CountView countview, CheckBox checkbox) {
        adapter = selectproductadapter2;
        countView = countview;
        checkBox = checkbox;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // The quantity watcher is only attached while the input has focus
        if (flag) {
            // The maximum from ProductPriceHelper is used both as the bound and as the suffix of
            // the warning text, so the message shows the limit.
            OrderCountWatcher ordercountwatcher = new OrderCountWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(),
                    adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            EditText edittext = (EditText) view;
            edittext.addTextChangedListener(ordercountwatcher);
            adapter.textWatchers.add(ordercountwatcher);
        } else {
            // Only the first watcher in the shared list is removed from this view before the whole
            // list is cleared, so the list is expected to hold just the watcher added when this
            // field got focus.
            if (adapter.textWatchers.size() > 0) {
                Object obj = adapter.textWatchers.get(0);
                EditText edittext1 = (EditText) view;
                edittext1.removeTextChangedListener((TextWatcher) obj);
            }
            adapter.textWatchers.clear();
        }
    }
}
