/*
 * Validates sale count input against the maximum quantity and decimal precision, then warns with a
 * toast when the value exceeds the product's stock.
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

class SaleNumberWatcher extends NumberInputWatcher {

	final SaleFocusListener focusListener;

	SaleNumberWatcher(SaleFocusListener focusListener, double maxValue, EditText inputText, String errorText) {
		super(maxValue, inputText, errorText);
		this.focusListener = focusListener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Set before the base validation so it uses the current precision.
		setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(s);
		// 输入超出最大库存时提示
		if (!isSuppressed() && focusListener.owner.isPriceLocked()) {
			Product selectedProduct = (Product) focusListener.checkBox.getTag();
			// Unparsable text counts as 0.0. For example, input "5" against stock "3" shows the
			// toast.
			if (StringUtils.toDouble(s.toString(), 0.0) > StringUtils.toDouble(selectedProduct.getStock(), 0.0)) { // 输入超出最大库存
				CustomToast.showToast(focusListener.owner.getContext(), selectedProduct.getName() + focusListener.owner.getContext().getString(R.string.num_check_tips_4), Toast.LENGTH_SHORT);
			}
		}
	}
}
