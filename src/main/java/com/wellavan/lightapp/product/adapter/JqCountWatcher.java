/*
 * A NumberInputWatcher for ticket-count input. It reads ProductPriceHelper.getDecimalMaxLength()
 * afresh on every edit, so the base check always uses the current setting.
 */
package com.wellavan.lightapp.product.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.NumberInputWatcher;

class JqCountWatcher extends NumberInputWatcher {
	final JqCountFocusListener focusListener;

	JqCountWatcher(JqCountFocusListener adapter, double num, EditText et, String error) {
		super(num, et, error);
		this.focusListener = adapter;
	}

	@Override
	public void afterTextChanged(Editable e) {
		// 处理输入前设置小数位数
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());

		super.afterTextChanged(e);

		if (isSuppressed()) {
			return;
		}

	}

}
