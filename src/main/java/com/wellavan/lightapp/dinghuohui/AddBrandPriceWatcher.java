/*
 * Price-field watcher for the add-brand screen. It reuses the numeric input checks of its
 * superclass, which are set up with a maximum value, the edited view and a title.
 */
package com.wellavan.lightapp.dinghuohui;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class AddBrandPriceWatcher extends NumberInputWatcher {
    final AddDingHuoHuiBrandActivity activity;

    AddBrandPriceWatcher(AddDingHuoHuiBrandActivity activity, double maxValue, EditText view, String title) {
        super(maxValue, view, title);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The decimal limit is read from ProductPriceHelper again on every edit and set before the
        // superclass validates. The allowed places therefore follow the current amount setting.
        setDecimalPlaces(ProductPriceHelper.getAmountDecimalMaxLength());
        super.afterTextChanged(s);
        if (isSuppressed()) {
        }
    }
}
