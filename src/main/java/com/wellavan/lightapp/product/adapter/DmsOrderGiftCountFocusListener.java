/*
 * Attaches a GiftCountWatcher to a gift count field while it has focus and detaches it when focus
 * leaves. Each watcher is recorded in the adapter's textWatchers list, which every row shares, so
 * the focus-loss branch can find and remove it before the list is emptied.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

// 产品数量输入框焦点变化监听器
class DmsOrderGiftCountFocusListener implements
        View.OnFocusChangeListener {

    DmsOrderGiftCountFocusListener(DmsOrderAdapter adapter, CountView countView, CheckBox checkBox) {
        this.adapter = adapter;
        this.countView = countView;
        this.checkBox = checkBox;
    }

    final CheckBox checkBox;
    final CountView countView;

    final DmsOrderAdapter adapter;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The limit and the message both use ProductPriceHelper.getMaxQuantity(), so the error
            // text names the same maximum the watcher checks.
            GiftCountWatcher watcher = new GiftCountWatcher(this,
                    ProductPriceHelper.getMaxQuantity(),
                    countView.getCountInput(),
                    adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            ((EditText) v).addTextChangedListener(watcher);
            adapter.textWatchers.add(watcher);
        } else {
            // Removing the first entry detaches the watcher added on the matching focus gain, as
            // long as one field holds focus at a time.
            if (adapter.textWatchers.size() > 0) {
                ((EditText) v).removeTextChangedListener(adapter.textWatchers.get(0));
            }
            adapter.textWatchers.clear();
        }
    }

}
