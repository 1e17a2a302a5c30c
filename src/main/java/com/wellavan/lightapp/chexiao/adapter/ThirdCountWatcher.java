/*
 * Number watcher for the third count input, created by ThirdFocusListener when the input gains
 * focus. Before each check it reads the decimal limit from ProductPriceHelper again, so the
 * current setting applies rather than the one in force at construction.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class ThirdCountWatcher extends NumberInputWatcher {
	final ThirdFocusListener focusListener;

	ThirdCountWatcher(ThirdFocusListener thirdFocusListener, double maxValue,
			EditText input, String maxHint) {
		super(maxValue, input, maxHint);
		this.focusListener = thirdFocusListener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(s);
		if(this.isSuppressed()){
		}
	}
}
