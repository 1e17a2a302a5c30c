/*
 * Limits the price field to ProductPriceHelper's general decimal length and then runs the base
 * watcher's validation. Nothing else follows the suppression check.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class ProductPriceWatcher extends NumberInputWatcher{
	final ProductDetailActivityNew activity;
	ProductPriceWatcher(ProductDetailActivityNew productdetailactivitynew, double minValue, EditText editText,
			String tip) {
		super(minValue,editText,tip);
		this.activity = productdetailactivitynew;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The precision is set again before every check, so a changed helper value applies on the
		// next edit.
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(editable);
        if (isSuppressed())
            return;
	}

}
