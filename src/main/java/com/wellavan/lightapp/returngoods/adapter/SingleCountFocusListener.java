/*
 * Adds a SingleCountTextWatcher to a row's count field when the field gains focus and removes one
 * when focus leaves. The watchers are kept in the adapter's shared textWatchers list so that they
 * can be found again when focus is lost.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class SingleCountFocusListener implements View.OnFocusChangeListener{
    final ProductSelectAdapter adapter;
    final CountView countView;
    final TextView codeView;

    SingleCountFocusListener(ProductSelectAdapter adapter, CountView countView, TextView textView){
        this.adapter = adapter;
        this.countView = countView;
        this.codeView = textView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus){
        if(hasFocus){
            // The input limit and the warning message both use the configured maximum quantity,
            // with that number appended to the message.
            SingleCountTextWatcher watcher = new SingleCountTextWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(),
                    adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
            ((EditText)v).addTextChangedListener(watcher);
            adapter.textWatchers.add(watcher);
        }else{
            // Only the first watcher in the shared list is taken off this field, and then the list
            // is emptied for every row.
            if(adapter.textWatchers.size() > 0){
                ((EditText)v).removeTextChangedListener(adapter.textWatchers.get(0));
            }
            adapter.textWatchers.clear();
        }
    }
}
