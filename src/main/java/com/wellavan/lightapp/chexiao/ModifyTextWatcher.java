/*
 * Number-input watcher for the Th count field that refreshes the allowed decimal places before
 * NumberInputWatcher checks each edit.
 */
package com.wellavan.lightapp.chexiao;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class ModifyTextWatcher extends NumberInputWatcher {
	final ModifyFocusListener focusListener;

	ModifyTextWatcher(final ModifyFocusListener focusListener,
			double maxValue, EditText editText, String countTips) {
		super(maxValue, editText, countTips);
		this.focusListener = focusListener;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Set before the parent runs, so a changed ProductPriceHelper.getDecimalMaxLength()
		// already applies to this edit.
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(editable);
		if (isSuppressed()) {
			return;
		}
	}
}
