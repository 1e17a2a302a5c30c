/*
 * Attaches a MultiCountTextWatcher to a per-unit count field when the field gains focus and
 * detaches one when focus leaves. Watchers are kept in the adapter's textWatchers list, which is
 * shared by every row, so they can be found again when focus is lost.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class MultiCountFocusListener implements View.OnFocusChangeListener{
    final ProductSelectAdapter adapter;
    final CountView countView;
    final TextView codeView;

    MultiCountFocusListener(ProductSelectAdapter adapter, CountView countView, TextView codeView){
        this.adapter = adapter;
        this.countView = countView;
        this.codeView = codeView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        if(hasFocus){
            // The input limit and the warning text both use the configured maximum quantity, and
            // that number is appended to the message.
            MultiCountTextWatcher watcher = new MultiCountTextWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(),
                    adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            ((EditText)v).addTextChangedListener(watcher);
            adapter.textWatchers.add(watcher);
        }else{
            // Only the first watcher in the shared list is taken off this field, and then the list
            // is emptied for all rows.
            if(adapter.textWatchers.size() > 0){
                ((EditText)v).removeTextChangedListener(adapter.textWatchers.get(0));
            }
            adapter.textWatchers.clear();
        }
    }
}
