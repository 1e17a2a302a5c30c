/*
 * Count input watcher for a per-unit field. The base NumberInputWatcher handling runs first with
 * the maximum quantity, the field and a message. After it, a toast naming the product is shown
 * when the entered number exceeds the product's count values. The product and the context are
 * reached through the focus listener that created the watcher.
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

class MultiCountTextWatcher extends NumberInputWatcher{
    final MultiCountFocusListener focusListener;

    @Override
    public void afterTextChanged(Editable s){
        // The decimal places are set before each base handling, so the currently configured
        // precision applies.
        setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(s);
        if(!isSuppressed()){
            Product product = (Product)focusListener.codeView.getTag();
            // Text that is not a number counts as 0 on either side; for example, 5 against "3"
            // shows the toast, and with blank count values any positive entry does.
            if(StringUtils.toDoubleOrDefault(s.toString(), 0) > StringUtils.toDoubleOrDefault(product.getCountValues(), 0)){
                CustomToast.showToast(focusListener.adapter.getContext(), product.getProductName()+focusListener.adapter.getContext().getString(R.string.num_check_tips_4), Toast.LENGTH_SHORT);
            }
        }
    }

    MultiCountTextWatcher(MultiCountFocusListener focusListener, double maxQuantity, EditText editText, String tips){
        super(maxQuantity, editText, tips);
        this.focusListener = focusListener;
    }
}
