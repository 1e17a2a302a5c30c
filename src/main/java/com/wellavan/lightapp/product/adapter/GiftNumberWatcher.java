/*
 * Validates gift count input: it sets the decimal precision, runs the base number check against
 * the maximum quantity, and then warns with a toast when the entered value exceeds the product's
 * stock.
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

class GiftNumberWatcher extends NumberInputWatcher {

	final GiftFocusListener focusListener;

	GiftNumberWatcher(GiftFocusListener focusListener, double maxValue, EditText inputText, String errorText) {
		super(maxValue, inputText, errorText);
		this.focusListener = focusListener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Precision is set before the base check runs, so that check uses the current decimal
		// setting.
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(s);
		// The stock warning is skipped when the base watcher reports suppression, or when the
		// adapter is not showing selected items.
		if (!isSuppressed() && focusListener.adapter.isShowSelected()) {
			Product selectedProduct = (Product) focusListener.checkBox.getTag();
			// Text that cannot be parsed counts as 0.0 on both sides. For example, input "12"
			// against stock "10" shows the toast, while input "8" does not.
			if (StringUtils.toDouble(s.toString(), 0.0) > StringUtils.toDouble(selectedProduct.getStock(), 0.0)) { // 输入超出最大库存
				CustomToast.showToast(focusListener.adapter.getContext(), selectedProduct.getName() + focusListener.adapter.getContext().getString(R.string.num_check_tips_4), Toast.LENGTH_SHORT);
			}
		}
	}
}
