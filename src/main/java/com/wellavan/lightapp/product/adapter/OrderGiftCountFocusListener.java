/*
 * Puts an OrderGiftCountWatcher on a gift count input while the input is focused and takes it off
 * when focus is lost. The adapter's shared textWatchers list carries the watcher from one focus
 * event to the next. It works like the order and sale focus listeners, and only the watcher type
 * differs.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class OrderGiftCountFocusListener implements View.OnFocusChangeListener {
    final OrderSelectProductAdapter adapter;
    final CountView countView;
    final CheckBox checkBox;

    OrderGiftCountFocusListener(OrderSelectProductAdapter selectproductadapter2, CountView countview, CheckBox checkbox) {
        adapter = selectproductadapter2;
        countView = countview;
        checkBox = checkbox;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // The quantity watcher is only attached while the input has focus
        if (flag) {
            // The limit from ProductPriceHelper is read twice: once as the bound and once appended
            // to the warning text.
            OrderGiftCountWatcher giftcountwatcher = new OrderGiftCountWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(),
                    adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            EditText edittext = (EditText) view;
            edittext.addTextChangedListener(giftcountwatcher);
            adapter.textWatchers.add(giftcountwatcher);
        } else {
            // When focus is lost, only the first entry of the shared list is detached from this
            // view, and the list is then emptied for the next focused field. A second watcher left
            // in the list would not be detached.
            if (adapter.textWatchers.size() > 0) {
                Object obj = adapter.textWatchers.get(0);
                EditText edittext1 = (EditText) view;
                edittext1.removeTextChangedListener((TextWatcher) obj);
            }
            adapter.textWatchers.clear();
        }
    }
}
