/*
 * Number input watcher for a product amount field; its decimal limit follows the current price
 * precision setting.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class ProductAmountWatcher extends NumberInputWatcher {

	final ProductFocusChangeListener host;
	ProductAmountWatcher(ProductFocusChangeListener host, double maxDigits, EditText edit, String hint) {
		super(maxDigits, edit, hint);
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The limit is set before the base handler runs, so a change to the precision setting
		// applies to the very next edit.
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(s);
		if (isSuppressed()) {
			return;
		}
	}
}
