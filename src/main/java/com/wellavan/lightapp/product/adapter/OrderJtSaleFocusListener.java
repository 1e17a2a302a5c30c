/*
 * Attaches an OrderJtSaleCountWatcher to a sale count input on focus and detaches it on blur. The
 * adapter's textWatchers list is the shared place where the focus-gained branch leaves the watcher
 * and the focus-lost branch finds it. It follows the same pattern as the order and gift focus
 * listeners.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class OrderJtSaleFocusListener implements View.OnFocusChangeListener {
    final OrderSelectProductAdapter adapter;
    final CountView countView;
    final CheckBox checkBox;

    OrderJtSaleFocusListener(OrderSelectProductAdapter selectproductadapter2, CountView countview, CheckBox checkbox) {
        adapter = selectproductadapter2;
        countView = countview;
        checkBox = checkbox;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // The quantity watcher is only attached while the input has focus
        if (flag) {
            // The maximum quantity is both passed as the bound and appended to the warning
            // message, so the message names the limit.
            OrderJtSaleCountWatcher salecountwatcher = new OrderJtSaleCountWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(),
                    adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            EditText edittext = (EditText) view;
            edittext.addTextChangedListener(salecountwatcher);
            adapter.textWatchers.add(salecountwatcher);
        } else {
            // On blur, only the first watcher in the shared list is removed from this EditText,
            // and then the whole list is cleared. Any other entry would stay attached.
            if (adapter.textWatchers.size() > 0) {
                Object obj = adapter.textWatchers.get(0);
                EditText edittext1 = (EditText) view;
                edittext1.removeTextChangedListener((TextWatcher) obj);
            }
            adapter.textWatchers.clear();
        }
    }
}
