/*
 * Number watcher for the first count input, created by FirstFocusListener when the input gains
 * focus. Before each check it reads the decimal limit from ProductPriceHelper again, so the
 * current setting applies rather than the one in force at construction.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class FirstCountWatcher extends NumberInputWatcher {
	final FirstFocusListener focusListener;

	FirstCountWatcher(FirstFocusListener firstFocusListener, double maxValue,
			EditText input, String maxHint) {
		super(maxValue, input, maxHint);
		this.focusListener = firstFocusListener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(s);
		if(this.isSuppressed()){
		}
	}
}
