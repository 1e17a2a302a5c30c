/*
 * Checks order item count entries as they are typed. The NumberInputWatcher base enforces the
 * quantity limit and decimal places. When the adapter shows selected items, a toast also warns
 * that the entry exceeds the product's own maximum, read from the focus listener's check box tag.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.view.CustomToast;

class ItemCountWatcher
        extends NumberInputWatcher
{
    final OrderProductJtFocusListener focusListener;

    ItemCountWatcher(OrderProductJtFocusListener focusListener, double dou, EditText text, String errorMsg)
    {
        super(dou, text, errorMsg);
        this.focusListener = focusListener;
    }

    @Override
    public void afterTextChanged(Editable edi)
    {
        // The decimal limit is set before the base check on every edit, so a changed setting
        // applies to the next keystroke.
        super.setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
        super.afterTextChanged(edi);
        if(!isSuppressed() && focusListener.adapter.isShowSelected())
        {
            Product product = (Product) focusListener.checkBox.getTag();
            // Both sides fall back to 0. With a maxNum of "5", typing "6" shows the toast and an
            // empty field does not.
            if(StringUtils.toDouble(edi.toString(), 0) > StringUtils.toDouble(product.getMaxNum(), 0))
            {
                CustomToast.showToast(focusListener.adapter.getContext(), product.getName()
                        + focusListener.adapter.getContext().getString(R.string.num_check_tips_4),
                        Toast.LENGTH_SHORT);
            }
        }
    }
}
