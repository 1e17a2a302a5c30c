/*
 * Count input watcher for the single count view. After the base NumberInputWatcher handling, which
 * is built with the maximum quantity, the field and a message, it shows a toast naming the product
 * when the entered number is above the product's count values. The product and the context are
 * reached through the focus listener that made the watcher.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.view.CustomToast;

class SingleCountTextWatcher extends NumberInputWatcher{
    final SingleCountFocusListener focusListener;

    @Override
    public void afterTextChanged(Editable s){
        // Setting the decimal places before each base handling makes the current configured
        // precision apply.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if(!isSuppressed()){
            Product product = (Product)focusListener.codeView.getTag();
            // Text that is not a number counts as 0 on either side; for example, 5 against "3"
            // warns, and with blank count values any positive entry warns.
            if(StringUtils.toDoubleOrDefault(s.toString(), 0) > StringUtils.toDoubleOrDefault(product.getCountValues(), 0)){
                CustomToast.showToast(focusListener.adapter.getContext(), product.getProductName()+focusListener.adapter.getContext().getString(R.string.num_check_tips_4), Toast.LENGTH_SHORT);
            }
        }
    }

    SingleCountTextWatcher(SingleCountFocusListener focusListener, double maxQuantity, EditText editText, String tips){
        super(maxQuantity, editText, tips);
        this.focusListener = focusListener;
    }
}
