/*
 * Attaches a gift quantity watcher to a unit input while it has focus and detaches it when focus
 * leaves. Watchers live in the adapter's shared list. Gaining focus appends one, and losing focus
 * removes the first listed watcher from the field and empties the list. The add and the remove
 * therefore match only when focus moves one field at a time.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

/**
 * 赠送数量（包含大单位）
 */
class OrderJtGiftFocusListener implements View.OnFocusChangeListener {

    final OrderSelectProductAdapter adapter;
    final CheckBox checkBox;
    final CountView countView;

    OrderJtGiftFocusListener(OrderSelectProductAdapter adapter, CountView selectCountView2,
                        CheckBox checkBox) {
        this.adapter = adapter;
        this.countView = selectCountView2;
        this.checkBox = checkBox;
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        // 获取第N个输入框 焦点变化
        if (arg1) {
            // 聚焦
            OrderJtGiftCountWatcher countTextWatcher = new OrderJtGiftCountWatcher(this,
                    ProductPriceHelper.getMaxQuantity(), countView.getCountInput(),
                    adapter.getContext().getString(R.string.num_check_tips_25)
                            + ProductPriceHelper.getMaxQuantity());
            ((EditText) arg0).addTextChangedListener(countTextWatcher);
            // Recorded so the matching blur can find and remove it; without that each refocus
            // would leave one more watcher on the field.
            adapter.textWatchers.add(countTextWatcher);
        } else {
            // 失去焦点
            if (adapter.textWatchers.size() > 0) {
                ((EditText) arg0)
                        .removeTextChangedListener(adapter.textWatchers.get(0));
            }
            adapter.textWatchers.clear();
        }
    }
}
