/*
 * Number-input watcher for CuXiaoZuDetailActivity, bounded by the maxValue, EditText and message
 * handed to its NumberInputWatcher parent.
 */
package com.wellavan.lightapp.product;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class PriceTextWatcher extends NumberInputWatcher {
	final CuXiaoZuDetailActivity owner;

	PriceTextWatcher(CuXiaoZuDetailActivity owner, double maxValue,
			EditText editText, String message) {
		super(maxValue, editText, message);
		this.owner = owner;
	}

	/**
	 * (non-Javadoc)
	 * @see com.wellavan.lightapp.product.listener.NumberInputWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		// The number of decimal places is read from ProductPriceHelper again on every change,
		// before the parent checks the text, so the check uses the current setting.
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(editable);
		if (isSuppressed()) {
		}
	}
}
