/*
 * Focus handler for a count input. On focus gain it attaches a FocusCountWatcher capped at the
 * maximum quantity and records it in adapter.watchers. On focus loss it detaches the first
 * recorded watcher and clears the list, so repeated focus cycles do not stack watchers.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class CountFocusListener implements android.view.View.OnFocusChangeListener {

    final JqCartAdapter adapter;
    final CountView countView;

    CountFocusListener(JqCartAdapter jqcartadapter, CountView countview) {
        adapter = jqcartadapter;
        countView = countview;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            // The tip text is the num_check_tips_25 string followed by the current maximum
            // quantity.
            FocusCountWatcher focuscountwatcher = new FocusCountWatcher(this, ProductPriceHelper.getMaxQuantity(),
                    countView.getCountInput(), (new StringBuilder()).append(adapter.context
                    .getString(R.string.num_check_tips_25)).append(ProductPriceHelper.getMaxQuantity()).toString());
            ((EditText) view).addTextChangedListener(focuscountwatcher);
            adapter.watchers.add(focuscountwatcher);
        } else {
            if (adapter.watchers.size() > 0) {
                ((EditText) view).removeTextChangedListener((TextWatcher) adapter.watchers.get(0));
            }
            adapter.watchers.clear();
        }
    }
}
