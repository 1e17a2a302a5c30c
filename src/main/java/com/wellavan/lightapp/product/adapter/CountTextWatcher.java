/*
 * Validates a count field's text. The base watcher applies the max quantity and message after the
 * decimal places are set from ProductPriceHelper. Then, when the adapter shows selected items, a
 * value above the product's stock count raises a short toast naming the product. The toast only
 * warns; the typed text is left as it is.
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

class CountTextWatcher extends NumberInputWatcher {
	
	final OrderProductJtFocusListener focusListener;
	
	CountTextWatcher(OrderProductJtFocusListener focusListener, double max, EditText editText, String msg) {
		super(max, editText, msg);
		this.focusListener = focusListener;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Set on every change and before the base check runs, so the check uses the helper's
		// current decimal limit.
		this.setDecimalPlaces(ProductPriceHelper.getDecimalMaxLength());
		super.afterTextChanged(s);
		
		if (!this.isSuppressed() && this.focusListener.adapter.isShowSelected()) {
			Product product = (Product) this.focusListener.checkBox.getTag();
			double max = StringUtils.toDouble(product.getStoreCount(), 0);
			double value = StringUtils.toDouble(s.toString(), 0);
			if (value > max) {
				CustomToast.showToast(this.focusListener.adapter.getContext(), product.getName() + this.focusListener.adapter.getContext().getString(R.string.num_check_tips_4),
						Toast.LENGTH_SHORT);
			}
		}
		
	}
	
}
